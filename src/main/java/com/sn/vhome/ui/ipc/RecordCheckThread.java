/*
 * Checks on a worker thread whether the device reports the usb_TF capability. It then posts the
 * result to the settings screen's handler, where the record item's visibility is changed.
 */
package com.sn.vhome.ui.ipc;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class RecordCheckThread extends Thread {

    final IpcSettings activity;
    
    RecordCheckThread(IpcSettings activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        final boolean visible = DeviceCapabilityUtils.checkCapability(activity.nexusService, activity.nid,
                activity.did, activity.deviceType, ModuleType.usb_TF);
        
        // post to main thread
        activity.mHandler.post(new RecordVisibilityRunnable(this, visible));
    }
}
