/*
 * Runs one session fetch on a worker thread and passes the string from client.e() to onSuccess.
 */
package com.sn.vhome.model.chat;

import b.a.a.m;
import b.a.a.o;

import java.io.IOException;

class SessionTask implements Runnable {

	final DeviceClient dc;

	SessionTask(DeviceClient dc) {
		this.dc = dc;
	}

	@Override
	public void run() {
		// The fetch is skipped after onCancel.
		if (!dc.client.a()) {
			dc.listener.onCancel();
			return;
		}
		try {
			String session = dc.client.e();
			dc.listener.onSuccess(session);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			dc.listener.onProgress(1001, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			dc.listener.onProgress(1002, e.getMessage());
		} catch (o e) {
			e.printStackTrace();
			dc.listener.onProgress(1003, e.getMessage());
		} catch (m e) {
			e.printStackTrace();
			dc.listener.onProgress(e.a(), e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			dc.listener.onProgress(1008, e.getMessage());
		}
	}
}
