/*
 * Timer task that queries the sub-device state on each tick, unless a progress dialog is showing,
 * so polling pauses while a command waits.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class SensorPollTask extends TimerTask {
    final SensorBaseActivity activity;

    SensorPollTask(SensorBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isProgressShowing()) {
            activity.requestDeviceState();
        }
    }
}
