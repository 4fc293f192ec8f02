/*
 * Ends the curtain screen's pull-to-refresh spinner when run, but only if the stored result code
 * is an offline code. For any other code the spinner stays until CurtainHandler's 251 or 255 case
 * stops it.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class RefreshStopRunnable implements Runnable {
    final SensorCurtainSwitch sensor;
    final int code;

    RefreshStopRunnable(SensorCurtainSwitch sensor, int code) {
        this.sensor = sensor;
        this.code = code;
    }

    @Override
    public void run() {
        if (DeviceCapabilityUtils.isOfflineCode(code)) {
            sensor.refreshLayout.setRefreshing(false);
        }
    }
}
