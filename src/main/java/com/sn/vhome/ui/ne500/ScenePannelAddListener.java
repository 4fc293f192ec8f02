/*
 * Handles the add button on SensorScencePannel by opening MenuSensor for a result with request
 * code 255. It passes the nid, did, code, subDid and name extras from the activity's fields as
 * they stand at click time, so a name already applied by ScenePannelHandler is passed along.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class ScenePannelAddListener implements View.OnClickListener {

	final SensorScencePannel scencePannel;

	ScenePannelAddListener(SensorScencePannel scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(scencePannel, MenuSensor.class);
		intent.putExtra(IntentKey.nid.getKey5(), scencePannel.networkId);
		intent.putExtra(IntentKey.did.getKey5(), scencePannel.deviceId);
		intent.putExtra(IntentKey.code.getKey5(),
				scencePannel.deviceCode);
		intent.putExtra(IntentKey.subDid.getKey5(),
				scencePannel.subDeviceId);
		intent.putExtra(IntentKey.name.getKey5(),
				scencePannel.deviceName);
		scencePannel.startActivityForResult(intent,
				255);
	}

}
