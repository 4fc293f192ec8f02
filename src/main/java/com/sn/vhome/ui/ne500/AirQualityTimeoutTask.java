/*
 * Timer task that calls refreshData(false) on the air-quality screen, skipping that run while a
 * progress dialog is showing.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class AirQualityTimeoutTask extends TimerTask {

    final SensorAirQuality airQuality;

    AirQualityTimeoutTask(SensorAirQuality quality) {
        this.airQuality = quality;
    }

    @Override
    public void run() {
        if (!airQuality.isProgressShowing()) {
            airQuality.refreshData(false);
        }
    }
}
