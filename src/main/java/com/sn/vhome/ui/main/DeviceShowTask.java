/*
 * This is the last, UI-side step of the device lookup: it opens the sub-device screen for the
 * record that DeviceLoadThread found.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.utils.IntentRouter;

class DeviceShowTask implements Runnable{
    final DeviceLoadThread loadThread;
    final NeSubDeviceRecord record;

    DeviceShowTask(DeviceLoadThread loadThread, NeSubDeviceRecord record) {
        this.loadThread = loadThread;
        this.record = record;
    }

    @Override
    public void run() {
        // The lookup may finish after the user has left Main, so no screen is started from an
        // activity that is closing.
        if(loadThread.main.isFinishing()) return;
        IntentRouter.startSubDeviceActivity(loadThread.main, record);
    }
}
