/*
 * Opens the sensor menu screen for the air-quality device, passing its network id, device id,
 * code, sub-device id and name under IntentKey keys.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class AirQualityMenuClickListener implements View.OnClickListener {

    final SensorAirQuality airQuality;

    AirQualityMenuClickListener(SensorAirQuality quality) {
        this.airQuality = quality;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(airQuality, MenuSensor.class);
        intent.putExtra(IntentKey.nid.getKey(), airQuality.networkId);
        intent.putExtra(IntentKey.did.getKey(), airQuality.deviceId);
        intent.putExtra(IntentKey.code.getKey(), airQuality.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey(), airQuality.subDeviceId);
        intent.putExtra(IntentKey.name.getKey(), airQuality.deviceName);
        // Request code 255 tags the menu's result when it comes back to the screen.
        airQuality.startActivityForResult(intent, 255);
    }
}
