package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;

class SettingsClickListener implements View.OnClickListener {

    final IpcPlayer player;

    SettingsClickListener(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public void onClick(View v) {
        // Only opens settings when the device is still in the local store; the record is passed
        // along so the settings screen gets the full object.
        DeviceInfo2 device = DeviceDataManager.getInstance(player.getApplicationContext()).findDevice(player.deviceId, player.subDid);
        if (device == null) {
            return;
        }
        Intent intent = new Intent(player, IpcSettings.class);
        intent.putExtra(IntentKey.nid.getKey5(), player.nodeId);
        intent.putExtra(IntentKey.did.getKey5(), player.deviceId);
        intent.putExtra(IntentKey.subDid.getKey5(), player.subDid);
        intent.putExtra(IntentKey.type.getKey5(), player.deviceType);
        intent.putExtra(IntentKey.name.getKey5(), player.deviceName);
        intent.putExtra(IntentKey.classRecord.getKey5(), device);
        player.startActivity(intent);
    }
}
