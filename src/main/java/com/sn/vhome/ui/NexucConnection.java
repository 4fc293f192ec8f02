/*
 * Binds to the Nexuc service. When the binder is a NexucBinder, its service is stored on
 * VhomeApplication and announced through ServiceEventHub, and then the connection is logged. A
 * disconnect only logs.
 */
package com.sn.vhome.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sn.vhome.service.NexucBinder;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.utils.Logger;

class NexucConnection implements ServiceConnection {

	final VhomeApplication application;

	NexucConnection(VhomeApplication application) {
		this.application = application;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Binders of any other type are ignored, so nexucService stays as it was and no listener
		// is notified.
		if (service instanceof NexucBinder) {
			application.nexucService = ((NexucBinder) service).getService();
			ServiceEventHub.getInstance().notifyNexucService(application.nexucService);
			Logger.info(VhomeApplication.logTag, "vhome-app onServiceConnected:" + name);
			com.sn.log.Logger.getInstance().error(VhomeApplication.logTag, "@@@@@@@@@    application onServiceConnected mNexucService=======");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.info(VhomeApplication.logTag, "vhome-app onServiceDisconnected:" + name);
		com.sn.log.Logger.getInstance().error(VhomeApplication.logTag, "@@@@@@@@@    application onServiceDisconnected mNexucService=======");
	}
}
