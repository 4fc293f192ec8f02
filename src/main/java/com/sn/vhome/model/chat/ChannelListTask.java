/*
 * Runs one channel listing on a worker thread for DeviceClient and passes the resulting array of n
 * to the shared listener as a list through onList, or an error code through onTimeout.
 */
package com.sn.vhome.model.chat;

import b.a.a.m;
import b.a.a.n;
import b.a.a.o;

import java.io.IOException;
import java.util.Arrays;

class ChannelListTask implements Runnable {

	final DeviceClient dc;
	final String label;

	ChannelListTask(DeviceClient dc, String label) {
		this.dc = dc;
		this.label = label;
	}

	@Override
	public void run() {
		// The listing is skipped after onCancel.
		if (!dc.client.a()) {
			dc.listener.onCancel();
			return;
		}
		try {
			// A null label uses the no-argument client.g() call, and any other label goes to
			// client.f(label).
			n[] files = label == null ? dc.client.g() : dc.client
					.f(label);
			dc.listener.onList(Arrays.asList(files));

		} catch (IllegalStateException e) {
			e.printStackTrace();
			dc.listener.onTimeout(1001, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			dc.listener.onTimeout(1002, e.getMessage());
		} catch (o e) {
			e.printStackTrace();
			dc.listener.onTimeout(1003, e.getMessage());
		} catch (m e) {
			e.printStackTrace();
			dc.listener.onTimeout(e.a(), e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			dc.listener.onTimeout(1008, e.getMessage());
		}
	}
}
