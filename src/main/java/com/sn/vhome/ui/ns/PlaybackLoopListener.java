/*
 * When playback completes, rewinds the player to position 0; it makes no call to start playback
 * again.
 */
package com.sn.vhome.ui.ns;

import android.media.MediaPlayer;

class PlaybackLoopListener implements MediaPlayer.OnCompletionListener {
    final NSHomePage page;

    PlaybackLoopListener(NSHomePage page) {
        this.page = page;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
