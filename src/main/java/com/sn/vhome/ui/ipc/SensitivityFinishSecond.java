/*
 * Runnable posted by SensitivityHandler that closes the sensitivity dialog after a failed reply.
 */
package com.sn.vhome.ui.ipc;

class SensitivityFinishSecond implements Runnable {
	final SensitivityHandler handler;
	
	SensitivityFinishSecond(SensitivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sensitivityDialog.finish();
	}
}
