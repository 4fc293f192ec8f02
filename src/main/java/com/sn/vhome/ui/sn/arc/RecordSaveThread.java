/*
 * Writes the given RemoteDevice under the panel's deviceId through PrivateDataStore on a
 * background thread. Nothing reports completion back to the panel.
 */
package com.sn.vhome.ui.sn.arc;

import com.sn.vhome.database.PrivateDataStore;
import com.sn.vhome.model.remotekey.RemoteDevice;

class RecordSaveThread extends Thread {

	final ArcInitPanel panel;
	final RemoteDevice  record; 
	
	RecordSaveThread(ArcInitPanel activity, RemoteDevice r) {
		this.panel = activity;
		record = r;
	}
	@Override
	public void run() {
		new PrivateDataStore(panel.getApplicationContext()).saveRecord(panel.deviceId, this.record);
	}
	
}
