/*
 * Opens the sensor menu screen for the AP device, passing its network id, device id, code,
 * sub-device id and name under IntentKey keys.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class SensorApMenuClickListener implements View.OnClickListener {

    final SensorAp sensorAp;

    SensorApMenuClickListener(SensorAp ap) {
        this.sensorAp = ap;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(sensorAp, MenuSensor.class);
        intent.putExtra(IntentKey.nid.getKey(), sensorAp.networkId);
        intent.putExtra(IntentKey.did.getKey(), sensorAp.deviceId);
        intent.putExtra(IntentKey.code.getKey(), sensorAp.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey(), sensorAp.subDeviceId);
        intent.putExtra(IntentKey.name.getKey(), sensorAp.deviceName);
        // Request code 255 tags the menu's result when it comes back.
        sensorAp.startActivityForResult(intent, 255);
    }
}
