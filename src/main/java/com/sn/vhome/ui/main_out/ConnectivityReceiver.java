/*
 * Reacts to connectivity broadcasts for HomeFragment, which registers it in initViews and
 * unregisters it in release. Each broadcast first refreshes the SSID and IP on the pager. A usable
 * network then switches the offline page to its reconnecting look, with the button hidden and the
 * progress bar shown. No network shows the network-disabled hint, stops the reconnect timeout and
 * shows the reconnect button.
 */
package com.sn.vhome.ui.main_out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.vhome.R;

class ConnectivityReceiver extends BroadcastReceiver {

    final HomeFragment home;

    ConnectivityReceiver(HomeFragment f) {
        home = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 获取当前连接网络状态
            ConnectivityManager conMgr = (ConnectivityManager) home.getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            home.refreshAccountInfo();

            // A network that is present but not available is handled the same as no network at
            // all.
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                home.showReconnectButton(false);
            } else {
                home.setOfflineHint(R.string.network_disabled);
                home.setOfflineVisible(true);
                home.cancelTimers();
                home.showReconnectButton(true);
            }
        }
    }
}
