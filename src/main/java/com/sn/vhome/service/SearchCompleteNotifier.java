/*
 * Hands a copy of foundDevices, taken under the list's lock, to EventDispatcher2.notifyTaskList,
 * so listeners get a list that later searches cannot change. SearchSenderTask schedules it after a
 * search, and NsdpService starts it when no search is running.
 */
package com.sn.vhome.service;

import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class SearchCompleteNotifier implements Runnable {

	final NsdpService service;
	SearchCompleteNotifier(NsdpService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.debug(NsdpService.TAG,
				"notify search complete time: " + System.currentTimeMillis());
		synchronized (service.foundDevices) {
			Logger.debug(NsdpService.TAG,
					"NsdpSearchSuccess " + service.foundDevices.size());
			List<DeviceKey> dks = new ArrayList<>();
			dks.addAll(service.foundDevices);
			EventDispatcher2.getInstance().notifyTaskList(dks);
		}
	}
}
