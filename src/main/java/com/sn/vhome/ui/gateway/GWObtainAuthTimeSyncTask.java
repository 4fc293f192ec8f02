/*
 * Runs on a thread started by the auth handler and asks the screen's service to sync gateway time
 * for its jid and did.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.utils.Logger;

class GWObtainAuthTimeSyncTask implements Runnable {

	final GWObtainAuthHandler owner;

	GWObtainAuthTimeSyncTask(GWObtainAuthHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Logger.debug(GWObtainAuth.TAG, "request sync gw time.");
		owner.owner.nexusService.requestSyncGwTime(owner.owner.jid, owner.owner.did);
	}
}
