/*
 * When a voice clip finishes, stops and releases the player through AudioClickListener and toggles
 * the message's playing flag, so the next tap starts playback again.
 */
package com.sn.vhome.widgets.message;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioClickListener owner;

	PlaybackCompletionListener(AudioClickListener playRecordButton) {
		owner = playRecordButton;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.stopPlayback();
		owner.owner.playing = !owner.owner.playing;
	}

}
