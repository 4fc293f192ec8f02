/*
 * Runs on the UI thread to put the name loaded by SensorLinkageSetNameLoadThread into the
 * outletName text view.
 */
package com.sn.vhome.ui.ns;

class SensorLinkageSetNameSetTask implements Runnable {
	final String name;
	final SensorLinkageSetNameLoadThread loader;

	SensorLinkageSetNameSetTask(SensorLinkageSetNameLoadThread loader,
			String name) {
		this.loader = loader;
		this.name = name;
	}

	@Override
	public void run() {
		loader.owner.outletName.setText(name);
	}
}
