/*
 * Runnable that calls onConnected on the IpcAutoAdd given to its constructor.
 */
package com.sn.vhome.ui.ipc;

class AutoAddRunnable
implements Runnable {
	final IpcAutoAdd activity;

	AutoAddRunnable(IpcAutoAdd ipcAutoAdd) {
		activity = ipcAutoAdd;
	}

	@Override
	public void run() {
		activity.onConnected();
	}
}
