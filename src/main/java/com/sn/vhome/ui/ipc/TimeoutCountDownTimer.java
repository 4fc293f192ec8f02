/*
 * Counts down on the captureText label in whole seconds; when done, it cancels the fragment's hide
 * timer, re-enables capture and hides the label.
 */
package com.sn.vhome.ui.ipc;

import android.os.CountDownTimer;
import android.view.View;

class TimeoutCountDownTimer extends android.os.CountDownTimer {

    final IpcPlayerFragment activity;

    TimeoutCountDownTimer(final IpcPlayerFragment ipcPlayerFragment, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = ipcPlayerFragment;
    }

    @Override
    public void onFinish() {
        activity.cancelHideTimer();
        activity.setCaptureEnabled(true);
        activity.captureText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(final long millis) {
        // Integer division drops the remainder, so 4999 ms shows 4.
        activity.captureText.setText(String.valueOf(millis / 1000));
    }
}
