/*
 * Opens the sensor menu for this sub-device and waits for a result with request code 255. It
 * passes the network id, device id, code, sub-device id and name under the keys that
 * SubDeviceActivity.handleIntent reads.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class TreeLoggingMenuClickListener implements View.OnClickListener {
    final DeviceTreeLogging activity;
    TreeLoggingMenuClickListener(DeviceTreeLogging activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MenuSensor.class);
        intent.putExtra(IntentKey.nid.getKey5(), activity.networkId);
        intent.putExtra(IntentKey.did.getKey5(), activity.deviceId);
        intent.putExtra(IntentKey.code.getKey5(), activity.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey5(), activity.subDeviceId);
        intent.putExtra(IntentKey.name.getKey5(), activity.deviceName);
        activity.startActivityForResult(intent, 255);
    }
}
