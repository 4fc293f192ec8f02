/*
 * Dispatches messages on the main thread for SensorSocket and keeps the socket adapter's values
 * per kid in line with device replies. Code 255 copies states from a polled NeSubDeviceRecord,
 * code 253 stores the value returned for one command, and code 254 applies a new name or key list.
 * Other listed codes stop the spinner, close the dialog or show toasts, and codes not listed go to
 * handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

class SocketHandler extends Handler {

	final SensorSocket scencePannel;

	SocketHandler(SensorSocket scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 255:
			scencePannel.refreshLayout.setRefreshing(false);
			// A poll reply is dropped while a command's dialog is showing, or within 1500 ms of
			// the lastRefreshTime set by SocketTriggerListener, so an older poll can't overwrite a
			// value a command just set. For example, with a toggle at 0 ms, a reply at 1200 ms is
			// ignored and one at 1600 ms is applied.
			if (scencePannel.isProgressShowing()) {
				break;
			}
			if (System.currentTimeMillis() - scencePannel.lastRefreshTime < 1500) {
				break;
			}
			if (msg.obj == null) {
				break;
			}
			NeSubDeviceRecord device = (NeSubDeviceRecord) msg.obj;
			if (device.getSubKeyList() != null
					&& device.getSubKeyList().size() > 0) {
				for (SubKeyRecord record : device.getSubKeyList()) {
					// Null entries in the key list are skipped.
					if (record == null) {
						continue;
					}
					scencePannel.socketAdapter.putValue(record.getKid(),
							record.getVal());
				}
				scencePannel.socketAdapter.notifyDataSetChanged();
			}
			break;
		case 251:
			scencePannel.refreshLayout.setRefreshing(false);
			break;
		case 252:
			scencePannel.dismissProgressDialog();
			scencePannel.showToastText((String) msg.obj);
			break;

		case 254:
			if (msg.obj != null) {
				if (msg.obj instanceof String) {
					String name = (String) msg.obj;
			        scencePannel.deviceName = name;
			        if (scencePannel.subDeviceRecord != null) {
			            scencePannel.subDeviceRecord.setName(scencePannel.deviceName);
			        }
                    scencePannel.setTitle(name);
				} else {
					List<SubKeyRecord> kl = (List<SubKeyRecord>) msg.obj;
	                if (scencePannel.subDeviceRecord != null) {
	                    scencePannel.subDeviceRecord.setSubKeyList(kl);
	                }
	                for (SubKeyRecord keyecord : kl) {
	                    scencePannel.updateSocketName(keyecord.getKid(), keyecord.getName());
	                }
				}
			}
			break;
		case 253:
			scencePannel.dismissProgressDialog();
			if (msg.obj != null) {
				// Here obj is the returned value string, stored under the key the command was sent
				// for.
				String key = (String) msg.obj;
				Bundle bundle = msg.getData();
				String sendSubKey = null;
				if (bundle != null
						&& bundle.containsKey(IntentKey.subKey.getKey5())) {
					sendSubKey = bundle
							.getString(IntentKey.subKey.getKey5());
				}
				// When the data bundle has no subKey, the value is stored under subDeviceId
				// instead of a kid.
				if (sendSubKey == null) {
					scencePannel.socketAdapter.putValue(
							scencePannel.subDeviceId, key);
				} else {
					scencePannel.socketAdapter.putValue(sendSubKey, key);
				}
				scencePannel.socketAdapter.notifyDataSetChanged();
			}
			break;
		default:
			scencePannel.handleCommonMessage(msg);
			break;
		}
	}

}
