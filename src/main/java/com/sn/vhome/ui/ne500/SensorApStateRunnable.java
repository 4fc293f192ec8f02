/*
 * Enables the AP screen's title unless the captured state code counts as offline, in which case it
 * disables it.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class SensorApStateRunnable implements Runnable {

    final SensorAp sensorAp;
    final int code;

    SensorApStateRunnable(SensorAp ap, int code) {
        this.sensorAp = ap;
        this.code = code;
    }

    @Override
    public void run() {
        sensorAp.setTitleEnabled(!DeviceCapabilityUtils.isOfflineCode(code));
    }
}
