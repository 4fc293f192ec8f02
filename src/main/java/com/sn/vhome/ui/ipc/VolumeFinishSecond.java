/*
 * Runnable posted by VolumeDialogHandler that closes the volume dialog after a failed reply.
 */
package com.sn.vhome.ui.ipc;

class VolumeFinishSecond implements Runnable {
	final VolumeDialogHandler handler;
	
	VolumeFinishSecond(VolumeDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.volumeDialog.finish();
	}
}
