/*
 * Handles timeout message 8193 by clearing the helper's pending reconnect SSID and password, which
 * stops ReconnectTask from retrying.
 */
package com.sn.vhome.service.codec;

import android.os.Handler;
import android.os.Message;

class ReconnectHandler extends Handler {
    final WifiHelper wifi;

    ReconnectHandler(WifiHelper wifi) {
        this.wifi = wifi;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 8193:
                this.wifi.reconnectSsid = null;
                this.wifi.reconnectPassword = null;
            default:
        }
    }
}
