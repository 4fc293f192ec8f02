/*
 * Runs on a timer thread and only reads countdownSeconds. It posts 3 once the value is zero or
 * below and 4 otherwise; the handler does the decrementing and the button updates.
 */
package com.sn.vhome.ui.settings;

import java.util.TimerTask;

class BindPhoneTimerTask extends TimerTask {
    final BindPhone activity;
    BindPhoneTimerTask(BindPhone activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.countdownSeconds <= 0) {
            // 计时结束
            activity.handler.sendEmptyMessage(3);
        } else {
            // 计时过程中
            activity.handler.sendEmptyMessage(4);
        }
    }
}
