/*
 * Listener for Wi-Fi state changes, called by CallbackHub.notifyWifiState with a flag and a
 * WifiInfo.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.WifiInfo;

public interface WifiCallback {

    void onWifiState(boolean m, WifiInfo info);

}
