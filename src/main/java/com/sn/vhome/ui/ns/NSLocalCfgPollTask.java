/*
 * On each timer run, asks the settings screen's service to query the device's local configuration
 * with a false flag, and skips the query while no service reference is held.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

class NSLocalCfgPollTask extends TimerTask {
    final NSLocalCfgSettings settings;

    NSLocalCfgPollTask(NSLocalCfgSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        if (settings.nexusService != null) {
            settings.nexusService.queryLocalConfig(settings.deviceId, false);
        }
    }
}
