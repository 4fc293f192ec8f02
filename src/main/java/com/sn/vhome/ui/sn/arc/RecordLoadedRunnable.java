/*
 * Runs on the UI thread through runOnUiThread. It hands the loaded record to the panel's
 * applyRecord, reaching the panel through the thread that loaded it.
 */
package com.sn.vhome.ui.sn.arc;

import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.utils.Logger;

class RecordLoadedRunnable implements Runnable {
	final RecordLoadThread loadThread;
	final RemoteDevice record;
	RecordLoadedRunnable(RecordLoadThread thread, RemoteDevice data){
		loadThread = thread;
		record = data;
	}
	@Override
	public void run() {
		Logger.debug(loadThread.panel.getClassName(), "get record");
		loadThread.panel.applyRecord(record);
	}
}
