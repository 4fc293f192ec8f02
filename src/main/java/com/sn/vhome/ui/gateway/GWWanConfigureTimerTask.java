/*
 * Timer task that calls GWWanConfigure.refreshData on each run, on the Timer's background thread
 * rather than the UI thread.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class GWWanConfigureTimerTask extends TimerTask {
    final GWWanConfigure configure;

    GWWanConfigureTimerTask(GWWanConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void run() {
        configure.refreshData();
    }
}
