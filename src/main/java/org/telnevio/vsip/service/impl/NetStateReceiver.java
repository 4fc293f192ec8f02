/*
 * Turns Android connectivity, Wi-Fi, Ethernet and PPPoE broadcasts into network events for the SIP
 * callback, and refreshes the interface info held by VsipNetworkService. onReceive branches on the
 * intent action. Each branch first notifies VsipSipService.MyCallback when it is set, then calls
 * getWIFIInfo, getEthernetInfo or getPPPOEinfo on the owning service. The static mWifi, mEth and
 * mPPPOE records serve as the shared state.
 */
package org.telnevio.vsip.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.telnevio.vsip.events.VsipNetworkEventArgs;
import org.telnevio.vsip.events.VsipNetworkEventTypes;
import org.telnevio.vsip.util.Log;

class NetStateReceiver extends BroadcastReceiver {
	/**
	 * Owning service whose info refreshers, PPPoE fields and handler each broadcast drives.
	 */
	final VsipNetworkService networkService;

	NetStateReceiver(VsipNetworkService networkService) {
		this.networkService = networkService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(VsipNetworkService.TAG, "VsipNetwork NetStateReceiver,"
				+ "Receive intent " + action);
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// The extra is true when there is no connectivity; it is negated here, so noConn
				// is true while a network is available and selects CONNECTED below.
				boolean noConn = !extras.getBoolean(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				int type = extras
						.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE);
				NetworkInfo netInfo = (NetworkInfo) extras
						.get(ConnectivityManager.EXTRA_NETWORK_INFO);

				Log.d(VsipNetworkService.TAG, "onReceive():NetworkInfo : "
						+ netInfo.toString());
				Log.d(VsipNetworkService.TAG,
						"onReceive():EXTRA_NO_CONNECTIVITY:" + "type="
								+ type + ";" + "conn=" + noConn);

				if (VsipSipService.MyCallback != null) {
					VsipSipService.MyCallback
							.callbackNetwork(new VsipNetworkEventArgs(type,
									netInfo.getState(),
									noConn ? VsipNetworkEventTypes.CONNECTED
											: VsipNetworkEventTypes.DISCONNECTED));
				}

				// Ethernet state is mapped to the integer code getEthernetInfo takes: CONNECTED
				// gives 2, CONNECTING gives 1 and DISCONNECTED gives 0. Any other state keeps the
				// current mEth.state.
				if (netInfo.getTypeName().equals("ETHERNET")) {
					NetworkInfo.State state = netInfo.getState();
					int oldState = VsipNetworkService.mEth.state;

					if (state == NetworkInfo.State.CONNECTED) {
						oldState = 2;
					} else if (state == NetworkInfo.State.CONNECTING) {
						oldState = 1;
					} else if (state == NetworkInfo.State.DISCONNECTED
							|| state == NetworkInfo.State.DISCONNECTED) {
						oldState = 0;
					}

					networkService.getEthernetInfo(oldState);
				}
			}
			// Wi-Fi info is refreshed on every connectivity broadcast, even when the extras are
			// missing.
			networkService.getWIFIInfo(VsipNetworkService.mWifi);
		} else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")
				|| action.equals("android.net.wifi.STATE_CHANGE")) {
			if (VsipSipService.MyCallback != null) {
				VsipSipService.MyCallback
						.callbackNetwork(new VsipNetworkEventArgs(
								ConnectivityManager.TYPE_WIFI,
								NetworkInfo.State.UNKNOWN,
								VsipNetworkEventTypes.IP_CHANGED));
			}
			networkService.getWIFIInfo(VsipNetworkService.mWifi);

		} else if (action
				.equals("android.net.ethernet.ETHERNET_STATE_CHANGED")) {
			Log.d(VsipNetworkService.TAG, "ethernet changed event");
			if (VsipSipService.MyCallback != null) {
				VsipSipService.MyCallback
						.callbackNetwork(new VsipNetworkEventArgs(
								ConnectivityManager.TYPE_ETHERNET,
								NetworkInfo.State.UNKNOWN,
								VsipNetworkEventTypes.IP_CHANGED));
			}
			// The ethernet broadcast carries its own state code under "ethernet_state", and 0 is
			// used when the extra is absent.
			int oldState = intent.getIntExtra("ethernet_state", 0);
			networkService.getEthernetInfo(oldState);

		} else if ((action.equals("com.android.intent.pppoe")
				|| action.equals("android.net.pppoe.state_change"))) {
			Log.d(VsipNetworkService.TAG, "pppoe changed event");
			Bundle b = intent.getExtras();

			if (action.equals("com.android.intent.pppoe")) {
				if (b != null) {
					// The "state" extra gives PPPoE up (true) or down; it sets mIsUsePPPOE, while
					// "iface" gives the interface name.
					boolean status = intent.getBooleanExtra("state", false);
					Log.d(VsipNetworkService.TAG,
							"pppoe status " + Boolean.toString(status));
					networkService.mIsUsePPPOE = status;
					networkService.mPPPOEInterfaceName = intent
							.getStringExtra("iface");
					Log.d(VsipNetworkService.TAG, "pppoe : "
							+ networkService.mPPPOEInterfaceName
							+ " up state is " + status);
					// Message 0 reaches mHandler 500 ms later, after the PPPoE fields above have
					// already been updated.
					networkService.mHandler.sendEmptyMessageDelayed(0, 500);

					// The PPPoE state code is 3 while up and 0 when down. The event sent below
					// uses -1 as its network type.
					if (networkService.mIsUsePPPOE) {
						VsipNetworkService.mPPPOE.state = 3;
					} else {
						VsipNetworkService.mPPPOE.state = 0;
					}
					if (VsipSipService.MyCallback != null) {

						VsipSipService.MyCallback
								.callbackNetwork(new VsipNetworkEventArgs(
										-1,
										NetworkInfo.State.UNKNOWN,
										status ? VsipNetworkEventTypes.CONNECTED
												: VsipNetworkEventTypes.DISCONNECTED));
					}
				} else {
					// With no extras, PPPoE is marked unused, and state 2 is set only when
					// isPPPOEEnable returns true.
					networkService.mIsUsePPPOE = false;
					if (networkService.isPPPOEEnable()) {
						VsipNetworkService.mPPPOE.state = 2;
					}
				}
			}
			// Runs for both PPPoE actions, including "android.net.pppoe.state_change", which
			// changes no fields before this refresh.
			networkService.getPPPOEinfo(VsipNetworkService.mPPPOE);
		}
	}
}
