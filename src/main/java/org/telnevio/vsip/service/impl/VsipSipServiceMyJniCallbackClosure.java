/*
 * Audio-focus listener that MyJniCallback requests at early media and abandons at termination; it
 * only logs gains and losses and changes nothing.
 */
package org.telnevio.vsip.service.impl;

import android.media.AudioManager;

import org.telnevio.vsip.util.Log;

class VsipSipServiceMyJniCallbackClosure implements AudioManager.OnAudioFocusChangeListener {
	final VsipSipService.MyJniCallback jniCallback;

	VsipSipServiceMyJniCallbackClosure(VsipSipService.MyJniCallback callback) {
		jniCallback = callback;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

		// Permanent and transient focus losses, including duckable ones, are logged the same way;
		// other focus values are ignored.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			Log.d(VsipSipService.TAG, "requestAudioFocus  voice_call  GAIN");
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			Log.d(VsipSipService.TAG, "requestAudioFocus  voice_call  LOSS");
			break;

		}
	}

}
