/*
 * Timer task that, on each run, asks the process's nexusService for the status of its deviceId,
 * and does nothing while that service field is null.
 */
package com.sn.vhome.ui.filepicker;

import java.util.TimerTask;

class ConnectCheckTask extends TimerTask {
    final NEWifiSetProcess setProcess;

    ConnectCheckTask(NEWifiSetProcess process) {

        super();
        setProcess = process;
    }

    @Override
    public void run() {
        if (setProcess.nexusService != null) {
            setProcess.nexusService.requestDeviceStatus(setProcess.deviceId, false);
        }
    }
}
