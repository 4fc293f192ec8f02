package com.sn.vhome.model.chat;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

import java.util.TimerTask;
import com.sn.vhome.service.callback.EventDispatcher2;

/**
 * Fires when device pairing has not finished in time and reports it as a removed pairing with a
 * timeout message.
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
        EventDispatcher2.getInstance().notifyPairRemoved(this.deviceId, this.outer.context.getString(R.string.device_cfg_timeout));
    }
}
