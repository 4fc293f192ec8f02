/*
 * Binds and unbinds the application's two background services in response to four broadcast
 * actions. A start action binds its service with auto-create, using the connection object the
 * application holds. A destroy action unbinds that same connection. The four checks are separate
 * ifs, so each intent is compared against every action.
 */
package com.sn.vhome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.utils.Logger;

class VhomeServiceReceiver extends BroadcastReceiver {

	final VhomeApplication application;

	VhomeServiceReceiver(VhomeApplication application) {
		super();
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.sn.vhome.ACTION_NEXUC_SERVICE_START")) {
			Logger.info(VhomeApplication.logTag, "vhome-app bind NexucServer");
			Intent intent1 = new Intent(application, NexucService.class);
			// Binding passes application.nexucConnection, the same object later given to
			// unbindService, which Android needs in order to release the binding.
			application.bindService(intent1, application.nexucConnection, Context.BIND_AUTO_CREATE);

		}
		if (intent.getAction().equals("com.sn.vhome.ACTION_NSDP_SERVICE_START")) {
			Logger.info(VhomeApplication.logTag, "vhome-app bind NsdpServer");
			Intent intent1 = new Intent(application, NsdpService.class);
			// The Nsdp service is bound the same way, with its own connection object,
			// application.nsdpConnection.
			application.bindService(intent1, application.nsdpConnection, Context.BIND_AUTO_CREATE);
		}
		if (intent.getAction().equals("com.sn.vhome.ACTION_NEXUC_SERVICE_DESTORY")) {
			Logger.info(VhomeApplication.logTag, "vhome-app unbind NexucServer");
			application.unbindService(application.nexucConnection);
		}
		if (intent.getAction().equals("com.sn.vhome.ACTION_NSDP_SERVICE_DESTORY")) {
			Logger.info(VhomeApplication.logTag, "vhome-app unbind NsdpServer");
			application.unbindService(application.nsdpConnection);
		}
	}
}
