/*
 * Timer task that asks the AP screen for its info with false.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class SensorApTimeoutTask extends TimerTask {

    final SensorAp sensorAp;

    SensorApTimeoutTask(SensorAp ap) {
        this.sensorAp = ap;
    }

    @Override
    public void run() {
        sensorAp.requestInfo(false);
    }
}
