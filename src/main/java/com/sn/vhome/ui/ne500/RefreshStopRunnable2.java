/*
 * Holds a result code and, when run, stops the panel's refresh spinner only if
 * DeviceCapabilityUtils.isOfflineCode accepts that code. For any other code it does nothing.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class RefreshStopRunnable2 implements Runnable {

    final SensorSwitchPanel panel;
    final int resultCode;

    RefreshStopRunnable2(SensorSwitchPanel panel, int resultCode) {
        this.panel = panel;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
            panel.mRefreshLayout.setRefreshing(false);
        }
    }
}
