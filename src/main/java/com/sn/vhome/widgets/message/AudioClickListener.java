/*
 * Toggles voice-message playback when its row is clicked, keeping the play state on the shared
 * AudioMessage owner. Starting creates a new MediaPlayer in owner.player and starts
 * owner.animation. Stopping stops the animation, resets it to its first frame, then releases and
 * clears the player. PlaybackCompletionListener calls stopPlayback when a clip ends.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.utils.FileUtils;

import java.io.IOException;

class AudioClickListener implements View.OnClickListener {

	final AudioMessage owner;
	ImageView icon;
	Context context;

	public AudioClickListener(AudioMessage audioMessage, Context context, ImageView icon) {
		owner = audioMessage;
		this.icon = icon;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing while path is null. setPlaying gets the inverse of the current flag
		// before the flag flips, so playing reflects the new state only after start or stop has
		// run.
		if (owner.path != null) {
			setPlaying(!owner.playing);
			owner.playing = !owner.playing;
		}
	}

	private void setPlaying(boolean flag) {
		if (flag) {
			startPlayback();
		} else {
			stopPlayback();
		}
	}

	private void startPlayback() {
		owner.animation.start();
		owner.player = new MediaPlayer();
		try {
			// A path containing "http" is played as a URI. A bare name with no "/" is resolved
			// through FileUtils.getLocalPath and written back to owner.path before use.
			if (owner.path.contains("http"))
				owner.player.setDataSource(context, Uri.parse(owner.path));
			else{
				if (!owner.path.contains("/"))
					owner.path = FileUtils.getLocalPath(context, owner.path, owner.getMessageId());
				owner.player.setDataSource(owner.path);
			}
			owner.player.prepare();
			owner.player.start();
			owner.player.setOnCompletionListener(new PlaybackCompletionListener(this));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Package-private so PlaybackCompletionListener can call it; it expects owner.player to have
	 * been set by startPlayback.
	 */
	final void stopPlayback() {
		owner.animation.stop();
		owner.animation.selectDrawable(0);
		owner.player.release();
		owner.player = null;
	}
	

}
