/*
 * Background thread that runs one access-point scan through the settings screen's service, keeping
 * the scan off the UI thread.
 */
package com.sn.vhome.ui.ns;

class NSLocalCfgWorkerThread extends Thread{
    final NSLocalCfgSettings settings;

    NSLocalCfgWorkerThread(NSLocalCfgSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        settings.nexusService.scanAccessPoints();
    }
}
