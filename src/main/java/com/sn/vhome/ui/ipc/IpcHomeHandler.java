/*
 * Dispatches messages to the home screen by their what code. Most cases read a device id from obj
 * or from the Bundle and update one row. Codes 240, 239 and 238 finish a change started elsewhere:
 * each cancels the timers and clears pendingChange, so only the first of them to arrive reports.
 * Code 255 replaces the device list only when no change is pending.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;

class IpcHomeHandler extends Handler {

	final IpcHome home;

	IpcHomeHandler(IpcHome home) {
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 241:
			home.updateViewState(1);

			if (msg.obj != null) {
				List devices = (List) msg.obj;
				home.refreshPages(devices);
			}
			break;

		case 242:
			home.updateViewState(1);
			home.showToastText((String) msg.obj);
			break;

		// 返回成功
		case 240:
			home.cleanupTimers();
			// The pendingChange guard makes a late success a no-op, for example one that arrives
			// after a timeout has already cleared the flag.
			if (home.pendingChange) {
				home.showToast(R.string.success_conf_setting);
				// pendingValue holds the item name saved when the add command was sent.
				home.filterPageItems(home.pendingValue);
				home.updateViewState(1);
				home.updateActionState(false);
				home.pendingChange = false;
			}
			break;

		// 返回失败
		case 239:
			home.cleanupTimers();
			if (home.pendingChange) {

				home.showToastText((String) msg.obj);

				home.pendingChange = false;
				home.updateViewState(1);
			}
			break;

		case 238:
			home.cleanupTimers();
			// Drops any other queued 238 messages, so a second timeout is not handled later.
			home.handler.removeMessages(238);
			if (home.pendingChange) {
				home.showToast(R.string.ipc_set_timeout);
				home.pendingChange = false;
				home.updateViewState(1);
			}
			break;

		case 243:
			if (home.nexusService != null) {

				// The service's error code decides whether the view resets (only for offline
				// codes), and it is passed to showTaskFailure in every case.
				int errorCode = home.nexusService.getDeviceState(home.deviceId, home.deviceName, home.nodeId);

				if (DeviceCapabilityUtils.isOfflineCode(errorCode)) {
					home.updateViewState(1);
				}

				home.showTaskFailure(errorCode);
			}
			break;

		case 248:
			if (msg.obj != null) {
				home.updateActionState(false);
			}

			break;

		case 250:
			if (msg.obj != null) {
				String value = (String) msg.obj;
				// The action state resets only when removeDeviceById reports that a matching
				// device was removed.
				if (IpcHome.removeDeviceById(home, value)) {
					home.updateActionState(false);
				}
			}
			break;

		case 252:
			Bundle nickBundle = msg.getData();
			// Nick and name updates share updateDeviceField; the boolean picks the field, false
			// for the 252 nick and true for the 251 name.
			if ((msg.obj != null) && (nickBundle != null) && nickBundle.containsKey("nick")) {
				String subDid = (String) msg.obj;
				String nick = nickBundle.getString("nick");
				home.updateDeviceField(subDid, nick, false);
			}
			break;

		case 251:
			Bundle nameBundle = msg.getData();
			if ((msg.obj != null) && (nameBundle != null) && nameBundle.containsKey("name")) {
				String subDid1 = (String) msg.obj;
				String name = nameBundle.getString("name");
				home.updateDeviceField(subDid1, name, true);
			}
			break;

		case 249:
			Bundle statuBundle = msg.getData();
			if ((msg.obj != null) && (statuBundle != null) && statuBundle.containsKey("subDid")) {
				// Here obj is the TransferType and the device id comes from the Bundle, the
				// reverse of the nick and name cases.
				TransferType status = (TransferType) msg.obj;
				String subDid2 = statuBundle.getString("subDid");
				home.updateDeviceStatus(subDid2, status);
			}

			break;

		case 253:
			if (msg.obj != null) {
				String subDid = (String) msg.obj;
				home.deviceAdapter.removeBitmap(subDid);
			}
			break;
		case 254:
			home.titleAction.setEnabled(false);
			home.showToastText((String) msg.obj);
			break;

		case 255:
			// List pushes are ignored while a change is pending. An arg1 of 1 leaves the title
			// action enabled; any other value disables it.
			if (!home.pendingChange) {
				if (msg.arg1 != 1) {
					home.titleAction.setEnabled(false);
				}

				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					List<DeviceInfo2> devices = (List<DeviceInfo2>) msg.obj;
					// The shared devices list is refilled in place and handed to the adapter, so
					// the home screen and the adapter hold the same list instance.
					home.devices.clear();
					home.devices.addAll(devices);
					home.deviceAdapter.setItems(home.devices);
				}

				home.updateListVisibility(home.deviceAdapter.getCount());
			}
			break;
		case 247:
			home.finish();
			break;
		case 237:
			if (msg.obj != null) {
				home.setOwnerFlag((Boolean) msg.obj);
			}
			break;

		case 246:
			Bundle recordBundle = msg.getData();
			if ((msg.obj != null) && (recordBundle != null) && recordBundle.containsKey("subDid")) {

				String subDid = recordBundle.getString("subDid");
				DeviceStatus recordInfo = (DeviceStatus) msg.obj;
				home.updateDeviceInfo(subDid, recordInfo);
			}

			break;

		case 244:
			String auto = null;
			Bundle nasBundle = msg.getData();
			// auto stays null unless the Bundle holds that key; the record state comes from obj.
			if ((msg.obj != null) && (nasBundle != null) && nasBundle.containsKey("subDid")) {
				if (nasBundle.containsKey("auto")) {
					auto = nasBundle.getString("auto");
				}
				String subDid = nasBundle.getString("subDid");

				RecordState recordState = (RecordState) msg.obj;
				home.updateDeviceAuthName(subDid, recordState, auto);
			}
			break;

		case 245:
			Bundle authBundle = msg.getData();
			if ((msg.obj != null) && (authBundle != null) && authBundle.containsKey("subDid")) {
				boolean state = (Boolean) msg.obj;
				String subDid = authBundle.getString("subDid");
				if (state) {
					home.updateDeviceAuth(subDid, RecordState.recording);
				} else {
					home.updateDeviceAuth(subDid, RecordState.none);
				}
			}
			break;

		default:
			break;
		}
	}
}
