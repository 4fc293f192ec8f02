/*
 * Makes one reconnect attempt while Wi-Fi is on and a reconnect SSID is pending. If the current
 * SSID differs, it connects to the pending one. If the device is already on that SSID with an
 * address, it clears the pending fields and cancels the timeout.
 */
package com.sn.vhome.service.codec;

import com.sn.vhome.utils.Logger;

class ReconnectTask implements Runnable {
    final WifiHelper wifi;

    ReconnectTask(WifiHelper wifi) {
        this.wifi = wifi;
    }

    @Override
    public void run() {
        if (this.wifi.isWifiEnabled() && this.wifi.reconnectSsid != null) {
            Logger.debug(WifiHelper.TAG, "Wifi Reconnect Ssid : " + this.wifi.reconnectSsid + "    ssid : " + this.wifi.getCurrentSsid());
            if (!this.wifi.reconnectSsid.equals(this.wifi.getCurrentSsid())) {
                Logger.debug(WifiHelper.TAG, "ReconnectSsid : " + this.wifi.reconnectSsid);
                this.wifi.connectWifi(this.wifi.reconnectSsid, this.wifi.reconnectPassword);
            } else {
                String ip = this.wifi.getIpAddress2();
                if (ip != null && !ip.equals("0.0.0.0")) {
                    Logger.debug(WifiHelper.TAG, "Reconnect Success.  ssid : " + this.wifi.reconnectSsid);
                    this.wifi.reconnectSsid = null;
                    this.wifi.reconnectPassword = null;
                    this.wifi.handler.removeMessages(8193);
                }
            }
        }

    }
}
