/*
 * Applies messages to MixedPlayerActivity on the looper of the thread that created the handler.
 * Message 253 finishes the activity, 254 sets the device name from a string, 255 picks the name
 * from a device list, and 252 reopens the player for another device.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.IntentRouter;

import java.util.ArrayList;
import java.util.List;

class MixedPlayerMessageHandler extends Handler {
	final MixedPlayerActivity activity;

	MixedPlayerMessageHandler(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 253:
			activity.finish();
			break;
		case 254:
			activity.setDeviceName((String) msg.obj);
			break;
		case 255:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<DeviceInfo2> devices = (List<DeviceInfo2>) msg.obj;
				// The display name is taken from the first device whose sub id matches.
				for (DeviceInfo2 classRecord : devices) {
					if (classRecord != null) {
						// The match ignores case; with a null subDeviceId nothing matches and the
						// name stays unchanged.
						if (activity.subDeviceId != null && activity.subDeviceId.equalsIgnoreCase(classRecord.getSubDid())) {
							activity.setDeviceName(classRecord.getDisplayText());
							break;
						}
					}
				}
			}
			break;
		case 252:
		{
			Bundle params = msg.getData();
			// Nothing happens unless both obj and the data bundle are present.
			if (msg.obj != null && params != null) {
				String nodeId = params.getString(IntentKey.nid.getKey5());
				String deviceId = params.getString(IntentKey.did.getKey5());
				DeviceInfo2 classRecord = (DeviceInfo2) msg.obj;
				// The current activity is finished before IntentRouter opens the new player.
				activity.finish();
				IntentRouter.openIpcPlayer(activity, nodeId, deviceId, classRecord);
			}
		}
			break;
		default:
			break;
		}
	}
}
