/*
 * Runnable posted by VideoSettingsHandler that closes the video quality dialog after a failed
 * reply.
 */
package com.sn.vhome.ui.ipc;

class VideoFinishSecond implements Runnable {
	final VideoSettingsHandler handler;
	
	VideoFinishSecond(VideoSettingsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.videoDialog.finish();
	}
}
