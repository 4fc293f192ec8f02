/*
 * Runs the music player's periodic updates. Message 0 loops every 50 ms while the playing flag is
 * set, calling requestDeviceState. Message 1 triggers a single updateControls. The player is held
 * weakly and skipped once finishing, so queued messages never touch a closed screen.
 */
package com.sn.vhome.ui.ne500.music;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PlayerProgressHandler extends Handler {

    private WeakReference<MusicPlayer> playerRef;
    /**
     * Set by startUpdates and cleared by stopUpdates; each loop tick checks it before
     * rescheduling.
     */
    private boolean playing = false;

    public PlayerProgressHandler(MusicPlayer player) {
        playerRef = new WeakReference<>(player);
    }

    public void startUpdates() {
        playing = true;
        sendMessage(obtainMessage(0));
    }

    public void stopUpdates() {
        playing = false;
        // Clearing the flag alone would let one already queued tick run; removing message 0 stops
        // it at once.
        removeMessages(0);
    }

    public void requestControlRefresh() {
        sendMessage(obtainMessage(1));
    }

    @Override
    public void handleMessage(Message msg) {
        MusicPlayer player = playerRef.get();
        if (player != null && !player.isFinishing()) {
            switch (msg.what) {
                case 0:
                    if (playing) {
                        player.requestDeviceState();
                        // Checked again after requestDeviceState, so a stop during that call ends
                        // the loop instead of posting another tick.
                        if (playing) {
                            sendMessageDelayed(obtainMessage(0), 50);
                        }
                    }
                    break;
                case 1:
                    player.updateControls();
                    break;
                default:
                    break;
            }
        }
    }
}
