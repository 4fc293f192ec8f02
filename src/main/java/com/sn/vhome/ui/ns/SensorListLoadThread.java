/*
 * Requests the sensor list for the owner's nid, did and subDid off the UI thread, then posts the
 * result code to the owner's handler.
 */
package com.sn.vhome.ui.ns;

class SensorListLoadThread extends Thread {
	final boolean refresh;
	final SensorList owner;

	SensorListLoadThread(SensorList owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		int result = this.owner.nexusService.requestSensorList(owner.nid,
				owner.did, owner.subDid);
		this.owner.handler.post(new SensorListLoadResultTask(this, result));
	}
}
