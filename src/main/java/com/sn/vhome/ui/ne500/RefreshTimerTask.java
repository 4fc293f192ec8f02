/*
 * Timer task that calls panel.dismissDialog when it fires, but skips the call while a progress
 * dialog is showing.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final SensorSwitchPanel panel;

    RefreshTimerTask(SensorSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (!panel.isProgressShowing()) {
            panel.dismissDialog();
        }
    }
}
