/*
 * Only the DISCONNECTED network state acts; a broadcast without network info, or with any other
 * state, returns at once. The helper's fields are read on every broadcast, so while the receiver
 * is registered, whether it reconnects depends only on reconnectSsid being non-null at that
 * moment.
 */
package com.sn.vhome.service.codec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.sn.vhome.utils.Logger;

/**
 * Watches Wi-Fi state changes; while a reconnect window is open (WifiHelper.reconnect), a drop of
 * the Wi-Fi connection joins the saved network again.
 */
class WifiStateReceiver extends BroadcastReceiver {

    final WifiHelper helper;

    WifiStateReceiver(WifiHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null || info.getState() != NetworkInfo.State.DISCONNECTED) {
            return;
        }
        // Read once into a local so the check and the connect call use the same SSID; the password
        // is read separately, at the call.
        String ssid = helper.reconnectSsid;
        if (ssid != null) {
            Logger.debug(WifiHelper.TAG, "wifi disconnected, reconnect ssid : " + ssid);
            helper.connectWifi(ssid, helper.reconnectPassword);
        }
    }
}
