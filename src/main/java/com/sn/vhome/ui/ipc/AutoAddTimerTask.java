/*
 * Timer task that queries the auto-add state for the activity's networkId and deviceId, and skips
 * the query while nexusService is null.
 */
package com.sn.vhome.ui.ipc;

import java.util.TimerTask;

class AutoAddTimerTask
extends TimerTask {
	final IpcAutoAdd activity;

	AutoAddTimerTask(IpcAutoAdd ipcAutoAdd) {
		activity = ipcAutoAdd;
	}

	@Override
	public void run() {
		if (activity.nexusService != null)
			activity.nexusService.queryAutoAddState(activity.networkId, activity.deviceId);
	}
}
