/*
 * Timer task that posts message 1 to the settings handler, which raises the loading-dialog
 * progress by one step, capped at 99.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

class NSLocalCfgRefreshTask extends TimerTask {
    final NSLocalCfgSettings settings;

    NSLocalCfgRefreshTask(NSLocalCfgSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        settings.handler.sendEmptyMessage(1);
    }
}
