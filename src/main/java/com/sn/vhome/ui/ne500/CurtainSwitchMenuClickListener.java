/*
 * Opens the sensor menu screen for the curtain switch, passing its network id, device id, code,
 * sub-device id and name under IntentKey keys.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class CurtainSwitchMenuClickListener implements View.OnClickListener {

    final SensorCurtainSwitch sensorCurtainSwitch;

    CurtainSwitchMenuClickListener(SensorCurtainSwitch curtainSwitch) {
        this.sensorCurtainSwitch = curtainSwitch;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(sensorCurtainSwitch, MenuSensor.class);
        intent.putExtra(IntentKey.nid.getKey(), sensorCurtainSwitch.networkId);
        intent.putExtra(IntentKey.did.getKey(), sensorCurtainSwitch.deviceId);
        intent.putExtra(IntentKey.code.getKey(), sensorCurtainSwitch.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey(), sensorCurtainSwitch.subDeviceId);
        intent.putExtra(IntentKey.name.getKey(), sensorCurtainSwitch.deviceName);
        // Request code 255 tags the menu's result when it comes back to the curtain switch screen.
        sensorCurtainSwitch.startActivityForResult(intent, 255);
    }
}
