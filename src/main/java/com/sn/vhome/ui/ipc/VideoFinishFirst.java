/*
 * Runnable posted by VideoSettingsHandler that closes the video quality dialog after a successful
 * reply.
 */
package com.sn.vhome.ui.ipc;

class VideoFinishFirst implements Runnable {
	final VideoSettingsHandler handler;
	
	VideoFinishFirst(VideoSettingsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.videoDialog.finish();
	}
}
