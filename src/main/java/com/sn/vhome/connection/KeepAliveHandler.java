/*
 * Handles keep-alive messages for XmppManager. Message 1 reports that server pings have stopped,
 * tells the service and listeners, and starts reconnection. Message 2 sends a single ping, and
 * message 3 sends a ping and re-arms the timer so the pinging repeats. A ping goes out only when
 * loggedIn is true and an active network is connected. When loggedIn is false, it is reloaded from
 * the stored LOGIN_STATUS preference instead.
 */
package com.sn.vhome.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;

class KeepAliveHandler extends Handler {
	final XmppManager connection;

	KeepAliveHandler(XmppManager connection) {
		this.connection = connection;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1: // pings from server stopped
			LogUtils.warn(XmppManager.TAG, "pings from server is stopped.");
			CallbackHub notifier = CallbackHub.getInstance();
			
			connection.service.onPingsStopped();
			
			notifier.notifyConnectionError((String) null);
			XmppManager.instance.startReconnectionThread2();
			break;		
		case 2: // send a single ping
			if (!connection.loggedIn) {
				LogUtils.debug(XmppManager.TAG, "keep alive not send ping, not login. ");
				// No ping is sent on this message even if the reloaded flag is now true; the value
				// takes effect on the next message.
				connection.loggedIn = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("LOGIN_STATUS", false);
				break;
			} else {
				ConnectivityManager cm = (ConnectivityManager) connection.service.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (!(networkInfo != null && networkInfo.isConnected())) {
					LogUtils.warn(XmppManager.TAG, "ping network disabled");
					break;
				}
			}
			
			LogUtils.warn(XmppManager.TAG, "start ping...");
			XmppManager.instance.sendPing();			
			break;	

		case 3: // ping and schedule the next one
			LogUtils.debug(XmppManager.TAG, "keep ping timer....");
			// Unlike case 2, every path here ends by restarting the timer, so being logged out or
			// offline skips only one tick and the loop keeps going.
			if (!connection.loggedIn) {	
				LogUtils.debug(XmppManager.TAG, "keep alive not send ping, not login. ");
				connection.loggedIn = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("LOGIN_STATUS", false);
         		connection.startKeepAliveTimer();
         		break;
			} else {
				ConnectivityManager cm = (ConnectivityManager) connection.service.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (!(networkInfo != null && networkInfo.isConnected())) {
					LogUtils.warn(XmppManager.TAG, "ping network disabled");
				} else {
					LogUtils.warn(XmppManager.TAG, "start ping...");
					XmppManager.instance.sendPing();
				}
			}
			
			connection.startKeepAliveTimer();
			break;
			
		default:
			break;
		}		
	}
}
