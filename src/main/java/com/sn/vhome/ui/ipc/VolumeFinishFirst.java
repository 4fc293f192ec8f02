/*
 * Runnable posted by VolumeDialogHandler that closes the volume dialog after a successful reply.
 */
package com.sn.vhome.ui.ipc;

class VolumeFinishFirst implements Runnable {
	final VolumeDialogHandler handler;
	
	VolumeFinishFirst(VolumeDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.volumeDialog.finish();
	}
}
