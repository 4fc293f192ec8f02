/*
 * Answers connectivity questions from the system services: three checks read the active network's
 * info and one reads the Wi-Fi radio state. Each returns false when the service or the active
 * network is missing.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 网络连接状态
 */
public class NetworkState {

	/**
	 * Null when the connectivity service is unavailable or no network is active, and every caller
	 * treats null as not connected.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// True only when the active network is Wi-Fi and connected; a live mobile link with Wi-Fi
		// merely joined in the background gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiEnabled(Context context) {
		// True as soon as the Wi-Fi radio is on, even with no network joined; isWifiConnected is
		// the check for a working link.
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}
}
