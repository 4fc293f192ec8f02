/*
 * Background thread that looks up the player device's type, checks whether it supports the usb_TF
 * module, and stores the answer in the player's pendingResult. It then posts to the UI handler so
 * the media button is enabled or disabled on the main thread.
 */
package com.sn.vhome.ui.ipc;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class CapabilityCheckThread extends Thread {

    final IpcPlayer player;

    CapabilityCheckThread(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public void run() {
        int deviceType = DeviceDataManager.getInstance(player.getApplicationContext()).getDeviceTypeByUid(player.deviceId);
        player.pendingResult = DeviceCapabilityUtils.checkCapability(player.nexusService,
                player.nodeId, player.deviceId, deviceType, ModuleType.usb_TF);
        // pendingResult must be written before this post, because EnableButtonRunnable reads it on
        // the UI thread.
        player.uiHandler.post(new EnableButtonRunnable(this));
    }
}
