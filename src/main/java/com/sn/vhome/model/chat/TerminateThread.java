/*
 * Calls AppControl.terminate on a separate thread, so the thread that starts it does not wait for
 * the call.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.utils.Logger;
import org.calmebex.config.AppControl;

public class TerminateThread extends Thread {
    final DeviceSetupManager outer;

    public TerminateThread(DeviceSetupManager manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        Logger.debug(DeviceSetupManager.TAG, "ni200 app_terminate()");
        AppControl.terminate();
    }
}
