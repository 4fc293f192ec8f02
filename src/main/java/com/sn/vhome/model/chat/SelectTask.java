/*
 * Runs a channel selection on a worker thread, then reports client.e() through onFileReady, or an
 * error code through onWarning.
 */
package com.sn.vhome.model.chat;

import b.a.a.m;
import b.a.a.o;

import java.io.IOException;

class SelectTask implements Runnable {

	final DeviceClient dc;
	final boolean isCtrlAll;
	final String channelId;

	SelectTask(DeviceClient dc, boolean isCtrlAll, String channelId) {
		this.dc = dc;
		this.isCtrlAll = isCtrlAll;
		this.channelId = channelId;
	}

	@Override
	public void run() {
		// The selection is skipped after onCancel.
		if (!dc.client.a()) {
			dc.listener.onCancel();
			return;
		}
		try {
			// Batch control calls client.f() with no channel; otherwise a null channelId skips the
			// selection, but onFileReady is still reported.
			if (isCtrlAll) {
				dc.client.f();
			} else {
				if (channelId != null) {
					dc.client.b(channelId);
				}
			}
			dc.listener.onFileReady(dc.client.e());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			dc.listener.onWarning(1001, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			dc.listener.onWarning(1002, e.getMessage());
		} catch (o e) {
			e.printStackTrace();
			dc.listener.onWarning(1003, e.getMessage());
		} catch (m e) {
			e.printStackTrace();
			dc.listener.onWarning(e.a(), e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			dc.listener.onWarning(1008, e.getMessage());
		}
	}
}
