/*
 * Runs one request for a DeviceClient and reports the outcome to its listener. It calls onCancel
 * when owner.client.a() returns false and onComplete after e(key) returns. Otherwise it calls
 * onServerError with 1001 for IllegalStateException, 1002 for IOException, 1003 for o, e.a() for m
 * and 1008 for anything else.
 */
package com.sn.vhome.model.chat;

import b.a.a.m;
import b.a.a.o;

import java.io.IOException;

class RequestTask implements Runnable {
	final DeviceClient owner;
	final String key;

	RequestTask(DeviceClient client, String uri) {
		this.owner = client;
		this.key = uri;
	}

	@Override
	public void run() {
		if (!owner.client.a()) {
			owner.listener.onCancel();
			return;
		}
		try {
			owner.client.e(key);
			owner.listener.onComplete();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			owner.listener.onServerError(1001, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			owner.listener.onServerError(1002, e.getMessage());
		} catch (o e) {
			e.printStackTrace();
			owner.listener.onServerError(1003, e.getMessage());
		} catch (m e) {
			e.printStackTrace();
			owner.listener.onServerError(e.a(), e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			owner.listener.onServerError(1008, e.getMessage());
		}
	}

}
