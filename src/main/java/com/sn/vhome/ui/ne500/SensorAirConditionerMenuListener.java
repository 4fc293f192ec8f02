/*
 * Opens MenuSensor for the current sub-device, passing the conditioner's networkId, deviceId,
 * deviceCode, subDeviceId and deviceName under the matching IntentKey keys. It starts the screen
 * with request code 255 so the result returns to SensorAirConditioner.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class SensorAirConditionerMenuListener implements View.OnClickListener {

	final SensorAirConditioner conditioner;
	
	SensorAirConditionerMenuListener(SensorAirConditioner conditioner) {
		super();
		this.conditioner = conditioner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(conditioner, MenuSensor.class);
        intent.putExtra(IntentKey.nid.getKey5(), conditioner.networkId);
        intent.putExtra(IntentKey.did.getKey5(), conditioner.deviceId);
        intent.putExtra(IntentKey.code.getKey5(), conditioner.deviceCode);
            intent.putExtra(IntentKey.subDid.getKey5(), conditioner.subDeviceId);            
        intent.putExtra(IntentKey.name.getKey5(), conditioner.deviceName);
        conditioner.startActivityForResult(intent,
        		255);
	}

}
