/*
 * Runs client.d(channelId) on a worker thread and reports onStart to the listener when that call
 * returns without throwing.
 */
package com.sn.vhome.model.chat;

import b.a.a.m;
import b.a.a.o;

import java.io.IOException;

class StopTask implements Runnable {

	final DeviceClient dc;
	final String channelId;

	StopTask(DeviceClient dc, String channelId) {
		this.dc = dc;
		this.channelId = channelId;
	}

	@Override
	public void run() {
		// The stop call is skipped after onCancel.
		if (!dc.client.a()) {
			dc.listener.onCancel();
			return;
		}
		try {
			dc.client.d(channelId);
			dc.listener.onStart();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			dc.listener.onNetworkError(1001, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			dc.listener.onNetworkError(1002, e.getMessage());
		} catch (o e) {
			e.printStackTrace();
			dc.listener.onNetworkError(1003, e.getMessage());
		} catch (m e) {
			e.printStackTrace();
			dc.listener.onNetworkError(e.a(), e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			dc.listener.onNetworkError(1008, e.getMessage());
		}
	}
}
