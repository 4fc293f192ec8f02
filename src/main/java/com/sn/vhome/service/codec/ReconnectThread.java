/*
 * Retries the XMPP connection every 10 seconds until interrupted. Each pass sleeps first, then
 * calls XmppManager.connect only when the manager is neither connected nor authenticated and the
 * service reports an active, connected network.
 */
package com.sn.vhome.service.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.Logger;

public class ReconnectThread extends Thread {

	private final static String TAG = ReconnectThread.class.getCanonicalName();
	private final XmppManager xmppManager;
	/**
	 * Counts passes that found the connection down, whether or not connect was tried.
	 */
	private int attempts;

	public ReconnectThread(XmppManager manager) {
		xmppManager = manager;
		attempts = 0;
	}

	/**
	 * Fixed 10-second interval; the sleep multiplies it by 1000 for milliseconds.
	 */
	private int getDelaySeconds() {
		return 10;
	}

	@Override
	public void run() {

		Logger.debug(TAG, "ReconnectionThread running again....");
		try {
			// An interrupt during sleep throws and ends the loop through the catch; one arriving
			// while awake is seen at the next check.
			while (!this.isInterrupted()) {

				// 重连间隔
				Thread.sleep(1000 * getDelaySeconds());
				Logger.debug(TAG, "Trying to reconnect after "
						+ getDelaySeconds() + " seconds");
				if (!this.xmppManager.isConnected()
						&& !(this.xmppManager.isAuthenticated())) {
					Logger.debug(TAG, "reconnect is starting... ");

					ConnectivityManager connectivityManager = (ConnectivityManager)(this.xmppManager.getService().getSystemService(Context.CONNECTIVITY_SERVICE));
					NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
					if(activeNetInfo != null && activeNetInfo.isConnected() ){
						// connect runs on this thread, so the next sleep starts only after it
						// returns.
						this.xmppManager.connect();
					}

					this.attempts++;

				} else if (this.xmppManager.isAuthenticated()) {
					Logger.debug(TAG, "reconnect is abort.xmpp is connecting ... ");
				}else if(this.xmppManager.isConnected()){
					Logger.debug(TAG, "reconnect is abort.xmpp is isConnected ... ");
				}
			}
		} catch (InterruptedException e) {
			Logger.debug(TAG, "reconnect is interrupted ");
		}
	}
}
