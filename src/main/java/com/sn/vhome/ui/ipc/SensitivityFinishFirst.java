/*
 * Runnable posted by SensitivityHandler that closes the sensitivity dialog after a successful
 * reply.
 */
package com.sn.vhome.ui.ipc;

class SensitivityFinishFirst implements Runnable {
	final SensitivityHandler handler;
	
	SensitivityFinishFirst(SensitivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sensitivityDialog.finish();
	}
}
