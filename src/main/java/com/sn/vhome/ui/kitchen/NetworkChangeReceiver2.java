/*
 * Reacts to connectivity broadcasts for KitchenListFragment. When an active network is available,
 * it only swaps the reconnect button for the progress bar and leaves the banner as it is. When no
 * network is available, it shows the network-disabled hint with the reconnect button and stops the
 * reconnect timer; these are the same steps as UI_MSG_OFFLINE_NETWORK, but applied directly.
 */
package com.sn.vhome.ui.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.vhome.R;

/**
 * Network change receiver for {@link KitchenListFragment}.
 */
/* package */ class NetworkChangeReceiver2 extends BroadcastReceiver {

    private final KitchenListFragment fragment;

    /* package */ NetworkChangeReceiver2(KitchenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the fragment's filter registers only CONNECTIVITY_ACTION.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                // No timer is started here, so the progress bar stays until another message or
                // broadcast changes it.
                fragment.updateReconnectView(false);
            } else {
                fragment.showOfflineHint(R.string.network_disabled);
                fragment.setOfflineContentVisible(true);//显示提示内容
                fragment.cancelReconnectTimer();//取消重连定时器
                fragment.updateReconnectView(true);
            }
        }
    }
}
