/*
 * Opens the settings screen for whichever of two players created the listener. For IpcPlayer it
 * looks up the stored device record and opens ThirdCamSettings when the device type is in the
 * camera range, otherwise IpcSettings. For LiveCamPlayer2 it opens LiveCamSettings after a
 * click-interval check. Both paths pass node id, device id, sub-device id, type, name and the
 * device record as intent extras.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

class SettingsClickListener implements View.OnClickListener {

    final IpcPlayer player;
    final LiveCamPlayer2 livePlayer;

    SettingsClickListener(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
        livePlayer = null;
    }

    SettingsClickListener(LiveCamPlayer2 liveCamPlayer) {
        player = null;
        livePlayer = liveCamPlayer;
    }

    @Override
    public void onClick(View v) {
        // A non-null livePlayer marks an instance built with the second constructor, where player
        // is null.
        if (livePlayer != null) {
            openLiveCamSettings();
            return;
        }
        DeviceInfo2 device = DeviceDataManager.getInstance(player.getApplicationContext()).findDevice(player.deviceId, player.subDid);
        // Without a stored record, no settings screen opens.
        if (device == null) {
            return;
        }
        // as the mixed player's settings: a camera of the camera range has its own settings page
        Intent intent = new Intent(player, DeviceCapabilityUtils.isInCameraRange(player.deviceType) ? ThirdCamSettings.class : IpcSettings.class);
        intent.putExtra(IntentKey.nid.getKey5(), player.nodeId);
        intent.putExtra(IntentKey.did.getKey5(), player.deviceId);
        intent.putExtra(IntentKey.subDid.getKey5(), player.subDid);
        intent.putExtra(IntentKey.type.getKey5(), player.deviceType);
        intent.putExtra(IntentKey.name.getKey5(), player.deviceName);
        intent.putExtra(IntentKey.classRecord.getKey5(), device);
        player.startActivity(intent);
    }

    private void openLiveCamSettings() {
        // This local name shadows the player field for the rest of the method.
        LiveCamPlayer2 player = livePlayer;

        // When checkClickInterval() returns false, the click ends with nothing opened.
        if (!player.checkClickInterval()) {
            return;
        }

        DeviceInfo2 devInfo = null;
        // The lookup needs both ids. Without them the record extra is null, but the screen still
        // opens.
        if (player.subDid != null && player.did != null) {
            devInfo = DeviceDataManager.getInstance(player.getApplicationContext())
                    .findDevice(player.did, player.subDid);
        }
        Intent intent = new Intent(player, LiveCamSettings.class);
        intent.putExtra(IntentKey.nid.getKey5(), player.nid);
        intent.putExtra(IntentKey.did.getKey5(), player.did);
        intent.putExtra(IntentKey.subDid.getKey5(), player.subDid);
        intent.putExtra(IntentKey.type.getKey5(), player.type);
        intent.putExtra(IntentKey.name.getKey5(), player.name);
        intent.putExtra(IntentKey.classRecord.getKey5(), devInfo);

        player.startActivity(intent);

        Logger.warn(player.getClassName(), "record==null");
    }
}
