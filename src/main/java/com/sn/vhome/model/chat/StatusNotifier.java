/*
 * Posts ping requests for a stream source to the manager's handler: the path first, then on Wi-Fi
 * possibly the path again and the host.
 */
package com.sn.vhome.model.chat;

import android.os.Message;

import com.sn.vhome.model.device.PresenceState;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.service.codec.WifiHelper;

class StatusNotifier implements Runnable {
	final VsipManager manager;
	final StreamSource device;

	StatusNotifier(VsipManager vsipManager, StreamSource device) {
		this.manager = vsipManager;
		this.device = device;
	}

	@Override
	public void run() {
		// The path is posted unconditionally, before any Wi-Fi check.
		Message msg = this.manager.handler.obtainMessage(24600);
		msg.obj = this.device.path;
		this.manager.handler.sendMessage(msg);
		if (WifiHelper.getInstance(this.manager.context).isWifiEnabled() && this.device.ownerId != null) {
            String mdid = SnapshotCacheManager.getInstance(this.manager.context).getCurrentDid();
			// When the owner id matches the current snapshot did, ignoring case, the path is
			// posted a second time.
			if ((this.device.ownerId != null) && (!"".equals(this.device.ownerId.trim())) && (this.device.ownerId.equalsIgnoreCase(mdid))) {
				msg = this.manager.handler.obtainMessage(24600);
				msg.obj = this.device.path;
				this.manager.handler.sendMessage(msg);
			}
			// The host is pinged as well whenever isLanServer returns false for it.
			if (!this.manager.isLanServer(this.device.host)) {
				msg = this.manager.handler.obtainMessage(24600);
				msg.obj = this.device.host;
				this.manager.handler.sendMessage(msg);
			}
		} else if (this.device.status == PresenceState.none) {
		}
	}
}
