/*
 * Timer task that asks the SensorPoe screen to refreshStatus each time the timer fires.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class PoePollTask extends TimerTask {
    final SensorPoe sensor;

    PoePollTask(SensorPoe sensor) {
        this.sensor = sensor;
    }

    @Override
    public void run() {
        sensor.refreshStatus();
    }
}
