/*
 * Queries the manager's IPC list for a name and type, then notifies ipcNotifier along one of two
 * paths chosen by the type.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.List;

class DbNotifyRunnable implements Runnable {
	final DeviceSetupManager outer;
	final String ipAddress;
	final String name;
	final int type;

	DbNotifyRunnable(DeviceSetupManager manager, String name, int type, String ipAddress) {
		this.outer = manager;
		this.name = name;
		this.type = type;
		this.ipAddress = ipAddress;
	}

	@Override
	public void run() {
		List<String> list = this.outer.queryIpcList(this.name, this.type);
		Logger.debug(DeviceSetupManager.TAG, "requestDBNotiryIPCList list.size()=" + list.size());
		// Local-only types go to notifyIpcList and type 7 goes to notifyIpcListByType; any other
		// type is queried and logged but nobody is notified.
		if (DeviceCapabilityUtils.isLocalOnlyTypeCode(this.type)) {
			this.outer.ipcNotifier.notifyIpcList(this.ipAddress, this.name, list, true);
			return;
		}

		if (this.type == 7) {
			this.outer.ipcNotifier.notifyIpcListByType(this.ipAddress, this.name, list, true);
			return;
		}
	}
}
