/*
 * Reads the saved RemoteDevice for the panel's deviceId and recordId from PrivateDataStore off the
 * main thread. It then posts the result to the UI thread for applyRecord.
 */
package com.sn.vhome.ui.sn.arc;

import com.sn.vhome.database.PrivateDataStore;
import com.sn.vhome.model.remotekey.RemoteDevice;

class RecordLoadThread extends Thread {

	final ArcInitPanel panel;

	RecordLoadThread(ArcInitPanel activity) {
		this.panel = activity;
	}

	@Override
	public void run() {

		RemoteDevice r = new PrivateDataStore(panel.getApplicationContext()).findRecord(panel.deviceId,
				panel.recordId);
		panel.runOnUiThread(new RecordLoadedRunnable(this, r));

	}

}
