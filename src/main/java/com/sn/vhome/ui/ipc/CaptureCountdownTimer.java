/*
 * Countdown that shows the remaining whole seconds in the player's capture text and, when time
 * runs out, cancels the countdown, re-enables capture and hides the text.
 */
package com.sn.vhome.ui.ipc;

import android.os.CountDownTimer;
import android.view.View;

class CaptureCountdownTimer extends CountDownTimer {

    final IpcPlayer player;

    CaptureCountdownTimer(IpcPlayer ipcPlayer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        player = ipcPlayer;
    }

    @Override
    public void onFinish() {
        player.cancelCountdown();
        player.setCaptureEnabled(true);
        player.captureText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4.
        player.captureText.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
