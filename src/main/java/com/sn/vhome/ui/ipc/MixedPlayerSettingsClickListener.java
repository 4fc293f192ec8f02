/*
 * Opens the settings screen for the device shown on page 0 of MixedPlayerActivity. It looks the
 * device up by deviceId and subDeviceId through DeviceDataManager. It does nothing if no device is
 * found or another page is showing. Types in the range tested by
 * DeviceCapabilityUtils.isInCameraRange go to ThirdCamSettings; all others go to IpcSettings.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class MixedPlayerSettingsClickListener implements View.OnClickListener {
	final MixedPlayerActivity activity;

	MixedPlayerSettingsClickListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.viewPager.getCurrentItem() == 0) {
			DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(activity.getApplicationContext());
			DeviceInfo2 classRecord = deviceDataManager.findDevice(activity.deviceId, activity.subDeviceId);
			// Both targets receive the same extras: node, device and sub ids, type, name and the
			// record that was found.
			if (classRecord != null) {
				// The target is chosen by the activity's deviceType field, not by any value in the
				// looked-up record.
				if (DeviceCapabilityUtils.isInCameraRange(activity.deviceType)) {
					Intent intent = new Intent(activity, ThirdCamSettings.class);
					intent.putExtra(IntentKey.nid.getKey5(), activity.nodeId);
					intent.putExtra(IntentKey.did.getKey5(), activity.deviceId);
					intent.putExtra(IntentKey.subDid.getKey5(), activity.subDeviceId);
					intent.putExtra(IntentKey.type.getKey5(), activity.deviceType);
					intent.putExtra(IntentKey.name.getKey5(), activity.deviceName);
					intent.putExtra(IntentKey.classRecord.getKey5(), classRecord);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, IpcSettings.class);
					intent.putExtra(IntentKey.nid.getKey5(), activity.nodeId);
					intent.putExtra(IntentKey.did.getKey5(), activity.deviceId);
					intent.putExtra(IntentKey.subDid.getKey5(), activity.subDeviceId);
					intent.putExtra(IntentKey.type.getKey5(), activity.deviceType);
					intent.putExtra(IntentKey.name.getKey5(), activity.deviceName);
					intent.putExtra(IntentKey.classRecord.getKey5(), classRecord);
					activity.startActivity(intent);
				}
			}
		}
	}
}
