/*
 * Prunes the manager's shared deviceStates map while holding its lock. It keeps only entries whose
 * device is still local and marks transfers of the other devices as down.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.model.device.TransferType;

import java.util.HashMap;
import java.util.Map;

class PendingCleanupRunnable implements Runnable {
    final DeviceSetupManager outer;

    PendingCleanupRunnable(DeviceSetupManager manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        if (this.outer.deviceStates != null)
            synchronized (this.outer.deviceStates) {
                Map<String, String> deviceStatesRecover = new HashMap();
                // keys have the form "deviceId&other"
                for(String userId : this.outer.deviceStates.keySet())
                {
                    // Keys that do not split into exactly two parts, or that have a blank device
                    // id, are dropped by the clear below; for example, "a&b&c" disappears without
                    // any update.
                    if(userId.split("&").length == 2){
                        String deviceId = userId.split("&")[0];
                        if ((deviceId != null) &&(deviceId.trim().length() > 0))
                        if (this.outer.isDeviceLocal(deviceId))
                            deviceStatesRecover.put(userId, this.outer.deviceStates.get(userId));
                        else
                            this.outer.devicePresenter.updateTransferState(deviceId, userId.split("&")[1], TransferType.down);
                    }

                }
                // The map is rebuilt only after the loop has finished reading its key set.
                this.outer.deviceStates.clear();
                this.outer.deviceStates.putAll(deviceStatesRecover);
            }
    }
}
