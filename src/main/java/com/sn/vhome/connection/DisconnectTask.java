/*
 * Vip-priority task that ends the session on the shared XmppManager. It calls A() on the
 * connection when a forced logout was asked for and k() otherwise, and it stops keep-alive in
 * every case.
 */
package com.sn.vhome.connection;

import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

public class DisconnectTask extends BaseTask {
	final XmppManager connection;
	private boolean forceLogout = false;
	
	public DisconnectTask(XmppManager connection, boolean clearExisted) {
		this.connection = connection;
		this.forceLogout = clearExisted;
		// The flag is part of the tag, so a forced and a plain disconnect are not treated as
		// duplicates of each other.
		this.tag = TextHelper.sha1Key(DisconnectTask.class, String.valueOf(clearExisted));
		if(clearExisted) {
			// Because it is not clearable, a forced disconnect survives clearTasks.
			this.setClearable(false);
		}
		this.setPriority(TaskGroup.vip);
	}
	
	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void run() {
		try {
			LogUtils.debug(XmppManager.TAG, "disconnect.run");
			if(this.connection.connection != null) {
				if(this.forceLogout) {
					this.connection.connection.A();
				} else {
					this.connection.connection.k();
				}
			}
		} finally {
			// Runs in finally, so keep-alive stops even when the connection is null or the call
			// throws.
			XmppManager.instance.stopKeepAlive();
		}	
	}
}
