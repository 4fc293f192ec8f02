/*
 * Handles the action button of SensorRemoteControl, and the editMode flag picks one of two paths.
 * In edit mode it hands the displayed key list to the bound service to be saved and shows a
 * progress dialog. Otherwise it opens MenuRemoteControl for a result, passing the device's
 * identifiers and name.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

import java.util.ArrayList;
import java.util.List;

class RemoteControlActionListener implements View.OnClickListener {

    final SensorRemoteControl remoteControl;

    RemoteControlActionListener(SensorRemoteControl control) {
        this.remoteControl = control;
    }

    @Override
    public void onClick(View v) {
        if (remoteControl.editMode) {
            // With no bound service nothing is saved and no dialog appears, so the click is
            // ignored.
            if (remoteControl.nexusService != null) {
                // Copying displayedKeyList into a new list means later adds or removes on the
                // displayed list don't change what was handed to saveKeyList.
                List keys = new ArrayList();
                keys.addAll(remoteControl.displayedKeyList);
                remoteControl.nexusService.saveKeyList(
                        remoteControl.networkId,
                        remoteControl.deviceId,
                        remoteControl.subDeviceId,
                        remoteControl.deviceCode,
                        keys
                );
                remoteControl.showProgressDialog();
            }
        } else {
            Intent intent = new Intent(remoteControl, MenuRemoteControl.class);
            intent.putExtra(IntentKey.did.getKey5(), remoteControl.deviceId);
            intent.putExtra(IntentKey.nid.getKey5(), remoteControl.networkId);
            intent.putExtra(IntentKey.code.getKey5(), remoteControl.deviceCode);
            intent.putExtra(IntentKey.subDid.getKey5(), remoteControl.subDeviceId);
            intent.putExtra(IntentKey.name.getKey5(), remoteControl.deviceName);
            // Request code 254 marks this launch when the result comes back to the activity.
            remoteControl.startActivityForResult(intent, 254);
        }
    }

}
