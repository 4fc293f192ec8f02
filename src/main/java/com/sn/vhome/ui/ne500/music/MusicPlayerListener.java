/*
 * Callbacks that MusicPlayer2 sends to every registered listener: load start, progress and end
 * (type 1 is the song scan), player events, play state, FFT waveform samples and colour changes.
 */
package com.sn.vhome.ui.ne500.music;

import android.media.MediaPlayer;

public interface MusicPlayerListener {

    public void onPlayerReady(MediaPlayer player);

    public void onWaveformData(short[] model);

    public void onPlaybackCompleted(MediaPlayer mp);

    public void onPlayStateChanged(boolean playing);

    public void onColorChanged(int color);

    public void onLoadStart(int type);

    public void onLoadProgress(int type, String target, int progress, int total);

    public void onLoadEnd(int type);

}
