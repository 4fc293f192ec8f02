/*
 * Background thread that runs one song scan for MusicPlayer2, clears its loading flag and then
 * sends the end-of-load callback.
 */
package com.sn.vhome.ui.ne500.music;

import android.content.ContentResolver;

class SongLoaderThread extends Thread {

    final MusicPlayer2 musicPlayer;
    
    final ContentResolver contentResolver;

    SongLoaderThread(MusicPlayer2 musicplayer, ContentResolver contentresolver) {
        super();
        this.musicPlayer = musicplayer;
        contentResolver = contentresolver;
    }

    @Override
    public void run() {
        // Any exception is caught, so the loading flag is always cleared and onLoadEnd(1) always
        // follows; otherwise loadSongList would refuse every later load.
        try {
            musicPlayer.loadSongs(contentResolver);
        } catch (Exception cannotHappen) {
            cannotHappen.printStackTrace();
        }
        // Cleared before onLoadEnd, so a listener that reacts to the end can start a new load.
        synchronized (musicPlayer.loadLock) {
            musicPlayer.loading = false;
        }
        musicPlayer.onLoadEnd(1);
    }
}
