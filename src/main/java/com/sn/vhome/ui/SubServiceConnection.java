/*
 * Stores the Nsdp service on VhomeApplication and notifies ServiceEventHub, but only for
 * NsdpBinder binders. Disconnects do nothing here.
 */
package com.sn.vhome.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sn.vhome.service.NsdpBinder;
import com.sn.vhome.service.callback.ServiceEventHub;

class SubServiceConnection implements ServiceConnection {

	final VhomeApplication application;

	SubServiceConnection(VhomeApplication application) {
		this.application = application;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service instanceof NsdpBinder) {
			application.nsdpService = ((NsdpBinder) service).getService();
			ServiceEventHub.getInstance().notifyNsdpService(application.nsdpService);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
