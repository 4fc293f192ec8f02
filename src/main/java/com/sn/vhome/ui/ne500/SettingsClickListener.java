/*
 * Opens MenuSensor with the activity's network, device, code and sub-device ids and its name,
 * using request code 255. SensorBaseActivity.onActivityResult matches that code and calls
 * onConnected when the result is 4095.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class SettingsClickListener implements android.view.View.OnClickListener {
    final SensorBaseActivity activity;

    SettingsClickListener(SensorBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MenuSensor.class);
        intent.putExtra(IntentKey.nid.getKey(), activity.networkId);
        intent.putExtra(IntentKey.did.getKey(), activity.deviceId);
        intent.putExtra(IntentKey.code.getKey(), activity.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey(), activity.subDeviceId);
        intent.putExtra(IntentKey.name.getKey(), activity.deviceName);
        activity.startActivityForResult(intent, 255);
    }
}
