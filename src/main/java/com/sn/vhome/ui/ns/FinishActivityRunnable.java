/*
 * Runnable that, when run, calls finish on the dialog field of the given SensorDefenceHandler.
 */
package com.sn.vhome.ui.ns;

class FinishActivityRunnable implements Runnable {
	final SensorDefenceHandler activity;

	FinishActivityRunnable(SensorDefenceHandler activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.dialog.finish();
	}
}
