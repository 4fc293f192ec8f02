/*
 * Timer task that sends message 253 to SensorAdd's handler on every run, which triggers the
 * adding-dots redraw.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

class DotAnimationTask extends TimerTask {
    final SensorAdd activity;
    DotAnimationTask(SensorAdd sensorAdd) {
    	this.activity = sensorAdd;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(253);
    }
}
