/*
 * Reacts to connectivity-change broadcasts for a DeviceListFragment. When the network is
 * connected, it hides the offline layout; otherwise it shows a network-disabled toast, shows the
 * reconnect control, cancels reconnecting, then shows the offline layout.
 */
package com.sn.vhome.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sn.vhome.R;
import com.sn.vhome.utils.NetworkState;

class ConnectivityReceiver extends BroadcastReceiver {

    final DeviceListFragment owner;

    ConnectivityReceiver(final DeviceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

    	// Other actions are ignored; equals is called on the action, so it must be non-null.
    	if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

    		if (NetworkState.isConnected(this.owner.context)) {
                this.owner.setOfflineLayoutVisible(false);
            } else {
                this.owner.showToast(R.string.network_disabled);
                this.owner.setReconnectVisible(true);
                this.owner.cancelReconnect();
                this.owner.setOfflineLayoutVisible(true);
            }
        }
    }
}
