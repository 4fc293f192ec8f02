/*
 * Opens Ne500SensorRename for a SensorDI screen, passing the network, device, sub-device and code
 * ids and the current device name. It uses startActivity with no request code, so no result comes
 * back through onActivityResult.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class SensorRenameClickListener implements View.OnClickListener {
    final SensorDI sensor;

    SensorRenameClickListener(SensorDI sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(sensor, Ne500SensorRename.class);
        intent.putExtra(IntentKey.nid.getKey(), sensor.networkId);
        intent.putExtra(IntentKey.did.getKey(), sensor.deviceId);
        intent.putExtra(IntentKey.subDid.getKey(), sensor.subDeviceId);
        intent.putExtra(IntentKey.code.getKey(), sensor.deviceCode);
        intent.putExtra(IntentKey.name.getKey(), sensor.deviceName);
        sensor.startActivity(intent);
    }
}
