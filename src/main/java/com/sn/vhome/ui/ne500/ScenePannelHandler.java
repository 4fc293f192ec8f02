/*
 * Dispatches messages on the main thread for SensorScencePannel. It stops the pull-to-refresh
 * spinner, closes the progress dialog and shows failure toasts. It applies a new device name or
 * key list to the activity and its subDeviceRecord, and clears a kid's triggered state when the
 * delayed code 250 arrives. Codes not listed go to handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

class ScenePannelHandler extends Handler {

	final SensorScencePannel scencePannel;

	ScenePannelHandler(SensorScencePannel scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 255:
			scencePannel.refreshLayout.setRefreshing(false);
			if (scencePannel.isProgressShowing()) {
				break;
			}
			if (System.currentTimeMillis() - scencePannel.lastRefreshTime < 1500) {
				break;
			}
			break;
		case 251:
			scencePannel.refreshLayout.setRefreshing(false);
			break;
		case 252:
			// Code 252 closes the dialog opened by a trigger and shows obj as the toast text.
			scencePannel.dismissProgressDialog();
			scencePannel.showToastText((String) msg.obj);
			Bundle dataFail = msg.getData();
			if (dataFail != null && dataFail.containsKey(IntentKey.subKey.getKey5())) {
				String key = dataFail.getString(IntentKey.subKey.getKey5());
			}
			break;
		case 254:
			// obj is either a String, taken as the new device name and title, or else a list of
			// SubKeyRecord whose names are passed to updateSceneName one by one.
			if (msg.obj != null) {
			    if (msg.obj instanceof String) {
			        String name = (String) msg.obj;
			        scencePannel.deviceName = name;
			        if (scencePannel.subDeviceRecord != null) {
			            // The held subDeviceRecord is updated as well, because the long-press menu
			            // passes it on to MenuSocketSubKey.
			            scencePannel.subDeviceRecord.setName(scencePannel.deviceName);
			        }
	                scencePannel.setTitle(name);
			    } else {
			        List<SubKeyRecord> kl = (List<SubKeyRecord>) msg.obj;
	                if (scencePannel.subDeviceRecord != null) {
	                    scencePannel.subDeviceRecord.setSubKeyList(kl);
	                }
	                for (SubKeyRecord keyecord : kl) {
	                    scencePannel.updateSceneName(keyecord.getKid(), keyecord.getName());
	                }
			    }
			}
			break;
		case 250:
			// Code 250 is the message ScenePannelTriggerListener posts one second after a trigger.
			// Putting null for its kid removes the stored trigger value, and notifyDataSetChanged
			// rebinds the grid so that the icon's selected state is drawn again.
			String kidTimeout = (String) msg.obj;
			scencePannel.sceneAdapter.putValue(kidTimeout, null);
			scencePannel.sceneAdapter.notifyDataSetChanged();
			break;
		case 253:
			scencePannel.dismissProgressDialog();
			if (msg.obj != null) {
				String key = (String) msg.obj;
				Bundle bundle = msg.getData();
				if (bundle != null
						&& bundle.containsKey(IntentKey.subKey.getKey5())) {
					String sendSubKey = bundle.getString(IntentKey.subKey.getKey5());
				}
			}
			break;
		default:
			scencePannel.handleCommonMessage(msg);
			break;
		}
	}

}
