package com.sn.vhome.model.chat;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.Logger;

/**
 * 4097 ends the wifi join loop and 4098 clears the WAN ssid; other codes are ignored.
 */
class ConfigHandler extends Handler {
    final DeviceSetupManager outer;

    ConfigHandler(DeviceSetupManager manager) {
        // the manager is first asked for on any thread (a task's reply): its messages run on the main thread
        super(android.os.Looper.getMainLooper());
        this.outer = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent delayed by WifiJoinRunnable as a hard timeout for its scan loop.
            case 4097:
                this.outer.listening = true;
                break;
            case 4098:
                Logger.debug(DeviceSetupManager.TAG, "Wan Wifi Config = null ");
                this.outer.wanWifiSsid = null;
        }
    }
}
