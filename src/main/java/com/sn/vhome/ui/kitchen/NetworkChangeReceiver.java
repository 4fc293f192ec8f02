/*
 * Listens for connectivity changes for HomeFragment. On every change it refreshes the user info,
 * then hides the offline view when a network is available. Otherwise it shows the network-disabled
 * hint and the reconnect button, stops the refresh timer and shows the offline view.
 */
package com.sn.vhome.ui.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.vhome.R;

class NetworkChangeReceiver extends BroadcastReceiver {

    final HomeFragment owner;

    NetworkChangeReceiver(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other broadcast action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) owner.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            owner.refreshUserInfo();
            // Being back online only hides the offline view. The reconnect button and the timer
            // keep whatever state they already had.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                owner.setOfflineVisible(false);
            } else {
                owner.setOfflineHint(R.string.network_disabled);
                owner.setReconnectVisible(true);
                owner.stopRefreshTimer();
                owner.setOfflineVisible(true);
            }
        }
    }
}
