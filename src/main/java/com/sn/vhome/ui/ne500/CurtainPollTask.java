/*
 * Timer task that, on each run, calls the screen's dismissDialog unless a progress dialog is
 * showing.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class CurtainPollTask extends TimerTask {
    final SensorCurtainSwitch sensor;

    CurtainPollTask(SensorCurtainSwitch sensor) {
        this.sensor = sensor;
    }

    @Override
    public void run() {
        if (!sensor.isProgressShowing()) {
            sensor.dismissDialog();
        }
    }
}
