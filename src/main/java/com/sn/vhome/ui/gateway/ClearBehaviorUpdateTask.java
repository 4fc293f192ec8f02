/*
 * Runs on behavior.handler after the load thread: when scanFinished and cleared are both true it
 * refreshes the scan state; otherwise it shows scanning, disables clear-data and schedules a 253
 * message.
 */
package com.sn.vhome.ui.gateway;

import android.os.Message;

/**
 * 负责更新ui
 */
class ClearBehaviorUpdateTask implements Runnable {

	final ClearBehaviorLoadThread loader;

	ClearBehaviorUpdateTask(ClearBehaviorLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.behavior.scanFinished && loader.behavior.cleared) {
			loader.behavior.refreshScanState();
		} else {
			loader.behavior.hideCancelAttentionViews();
			loader.behavior.showScanning();
			loader.behavior.updateClearDataState(false, false);
			final Message message = loader.behavior.handler.obtainMessage(253);
			// After 2000 ms the handler treats this as one item to clear, unless clearing has
			// started by then.
			message.arg1 = 1;
			loader.behavior.handler.sendMessageDelayed(message, 2000);
		}
	}
}
