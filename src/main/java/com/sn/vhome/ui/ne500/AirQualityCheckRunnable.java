/*
 * Sets the air-quality title's loading indicator from a request state code: on unless the code
 * counts as offline.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class AirQualityCheckRunnable implements Runnable {

    final SensorAirQuality airQuality;
    /**
     * State code captured when the runnable is built and checked once in run.
     */
    final int code;

    AirQualityCheckRunnable(SensorAirQuality quality, int code) {
        this.airQuality = quality;
        this.code = code;
    }

    @Override
    public void run() {
        if (!DeviceCapabilityUtils.isOfflineCode(code)) {
            airQuality.titleMenu.setLoading(true);
        } else {
            airQuality.titleMenu.setLoading(false);
        }
    }

}
