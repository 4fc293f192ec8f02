/*
 * Drives the running-task countdown for the task list adapter: each tick writes the remaining
 * milliseconds into the task's last-sync time and redraws the list, and finishing drops the timer,
 * zeroes that time and redraws.
 */
package com.sn.vhome.ui.ns;

import android.os.CountDownTimer;

class NSTaskCountDownTimer extends CountDownTimer {

    final NSTaskListAdapter adapter;
    NSTaskCountDownTimer(NSTaskListAdapter adapter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {
        adapter.cancelCountDown();
        adapter.task.setLastSyncTime(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        adapter.task.setLastSyncTime(millisUntilFinished);
        adapter.notifyDataSetChanged();
    }
}
