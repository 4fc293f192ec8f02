/*
 * Starts one discovery round. It clears foundDevices, sends the same "St: nsdp:all" search request
 * twice through SsdpClient, and schedules a SearchCompleteNotifier to report what arrived. Answers
 * come in meanwhile through ReceiveTask and NsdpService.handleSearchResponse. Any failure is
 * reported through notifyTaskEvent and starts the ReconnectionThread.
 */
package com.sn.vhome.service;

import com.sn.vhome.ssdp.SearchRequest;
import com.sn.vhome.ssdp.SequenceCounter;
import com.sn.vhome.ssdp.SsdpClient;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class SearchSenderTask implements Runnable {

	final NsdpService service;

	SearchSenderTask(NsdpService service) {
		this.service = service;
	}

	@Override
	public void run() {

		String ip = WifiHelper.getInstance(service.getApplicationContext())
				.getIpAddress2();
		// The request carries the local IP from WifiHelper and the next sequence number; both
		// sends share this one number.
		SearchRequest searchMessage = new SearchRequest("St: nsdp:all", ip,
				SequenceCounter.next());

		try {
			synchronized (service.foundDevices) {
				service.foundDevices.clear();
			}
			SsdpClient nsdpManager = SsdpClient.getInstance();
			Logger.debug(NsdpService.TAG,
					"send search time: " + System.currentTimeMillis());
			// Runs for i = 2 and i = 1, so there are two sends with a 500 ms sleep after each.
			// With the 500 ms schedule below, the notifier fires about 1,500 ms after the first
			// send.
			for (int i = 2; i > 0; i--) {
				nsdpManager.send(searchMessage.toString());
				Thread.sleep(500);
			}
			// A new scheduler is created on each run, once the sends went out, and shut down once
			// its task is queued.
			ScheduledExecutorService scheduler = Executors
					.newScheduledThreadPool(1);
			scheduler.schedule(new SearchCompleteNotifier(service), 500,
					TimeUnit.MILLISECONDS);
			// Under ScheduledThreadPoolExecutor's default policy, shutdown still lets the queued
			// delayed notifier run, and the pool's thread ends after it.
			scheduler.shutdown();
		} catch (IOException e) {
			Logger.error(NsdpService.TAG, e.getMessage());
			EventDispatcher2.getInstance().notifyTaskEvent(e.getMessage());
			service.startReconnectionThread();

		} catch (InterruptedException e) {
			Logger.error(NsdpService.TAG, e.getMessage());
			EventDispatcher2.getInstance().notifyTaskEvent(e.getMessage());
			service.startReconnectionThread();
		} catch (Exception e) {
			Logger.error(NsdpService.TAG, e.getMessage());
			EventDispatcher2.getInstance().notifyTaskEvent(e.getMessage());
			service.startReconnectionThread();
		}
	}
}
