package com.sn.vhome.model.chat;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

import java.util.TimerTask;

/**
 * Fires when a switch being set up has not shown on the home network in time; the set-up page is
 * told with a timeout message.
 */
class ConnectTimeoutTask extends TimerTask {
    final String deviceId;
    final DeviceSetupManager outer;

    ConnectTimeoutTask(DeviceSetupManager manager, String deviceName) {
        this.outer = manager;
        this.deviceId = deviceName;
    }

    @Override
    public void run() {
        Logger.debug(DeviceSetupManager.TAG, "Init NexHome Device Connection timeout.");
        this.outer.switchTimedOut(this.deviceId, this.outer.context.getString(R.string.device_cfg_timeout));
    }
}
