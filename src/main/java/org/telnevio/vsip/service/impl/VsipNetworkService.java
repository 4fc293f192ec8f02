/*
 * Tracks the device's network links and picks the IPv4 address calls use. start registers
 * NetStateReceiver for connectivity, wifi, ethernet and pppoe broadcasts and reads the current
 * ethernet and wifi addresses. Addresses come from scanning interfaces by name prefix: eth, wlan
 * or the announced pppoe name. The three NetworkItem records are static and shared by all callers.
 */
package org.telnevio.vsip.service.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.model.NetworkItem;
import org.telnevio.vsip.service.IVsipNetworkService;
import org.telnevio.vsip.util.Log;

/**
 * Watches the links (ethernet, wifi, pppoe) through NetStateReceiver and keeps the address of
 * each; getPreferNetworkIp gives the one calls use.
 */
public class VsipNetworkService extends VsipBaseService implements IVsipNetworkService {
	static final String TAG = VsipNetworkService.class.getCanonicalName();

	static NetworkItem mEth = new NetworkItem();
	static NetworkItem mWifi = new NetworkItem();
	static NetworkItem mPPPOE = new NetworkItem();

	private static VsipNetworkService instance;

	boolean mIsUsePPPOE;
	String mPPPOEInterfaceName;
	private NetStateReceiver mReceiver;

	/** message 0: reads the pppoe link again once it has settled */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what, rereads pppoe; the handler runs on the looper of the
			// thread that first called getInstance, because it is built with the no-argument
			// constructor.
			getPPPOEinfo(mPPPOE);
		}
	};

	private VsipNetworkService() {
	}

	public static synchronized VsipNetworkService getInstance() {
		if (instance == null) {
			instance = new VsipNetworkService();
		}
		return instance;
	}

	@Override
	public synchronized boolean start() {
		// Registers only once: a second start just rereads the addresses, and stop clears
		// mReceiver so a later start registers again.
		if (mReceiver == null) {
			mReceiver = new NetStateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
			filter.addAction("android.net.wifi.STATE_CHANGE");
			filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
			filter.addAction("com.android.intent.pppoe");
			filter.addAction("android.net.pppoe.state_change");
			VsipApplication.getContext().registerReceiver(mReceiver, filter);
		}
		// Ethernet keeps its last known state and only its address is refreshed; the wifi state is
		// derived from its address.
		getEthernetInfo(mEth.state);
		getWIFIInfo(mWifi);
		return true;
	}

	@Override
	public synchronized boolean stop() {
		if (mReceiver != null) {
			VsipApplication.getContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		return true;
	}

	/**
	 * 1 when a network is connected, 0 otherwise.
	 */
	@Override
	public int getNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) VsipApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? 1 : 0;
	}

	void getEthernetInfo(int state) {
		mEth.state = state;
		mEth.IpAddress = getInterfaceIp("eth");
		Log.d(TAG, "ethernet state=" + state + ";ip=" + mEth.IpAddress);
	}

	void getWIFIInfo(NetworkItem item) {
		item.IpAddress = getInterfaceIp("wlan");
		// No address means 0 (disconnected) and any address means 2 (connected); state 1 is never
		// set here.
		item.state = item.IpAddress != null ? 2 : 0;
		Log.d(TAG, "wifi ip=" + item.IpAddress);
	}

	void getPPPOEinfo(NetworkItem item) {
		// Without an announced interface name, the address is cleared to null instead of scanned.
		item.IpAddress = mPPPOEInterfaceName != null ? getInterfaceIp(mPPPOEInterfaceName) : null;
		Log.d(TAG, "pppoe " + mPPPOEInterfaceName + " ip=" + item.IpAddress);
	}

	/**
	 * PPPoE is set up once its interface has been announced.
	 */
	boolean isPPPOEEnable() {
		return mPPPOEInterfaceName != null;
	}

	/**
	 * The address calls go out from: pppoe when it is up, else ethernet, else wifi, else the first
	 * address of any link; "127.0.0.1" when there is none.
	 */
	public String getPreferNetworkIp() {
		// pppoe needs both the flag and an address from an earlier read, whereas eth and wlan are
		// scanned now; the empty prefix then accepts any interface.
		if (mIsUsePPPOE && mPPPOE.IpAddress != null) {
			return mPPPOE.IpAddress;
		}
		String ip = getInterfaceIp("eth");
		if (ip == null) {
			ip = getInterfaceIp("wlan");
		}
		if (ip == null) {
			ip = getInterfaceIp("");
		}
		return ip != null ? ip : "127.0.0.1";
	}

	/**
	 * First IPv4 address, not loopback, of an interface whose name starts with the prefix.
	 */
	private static String getInterfaceIp(String prefix) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Every name starts with the empty prefix, so "" matches all interfaces;
				// interfaces that are down are skipped.
				if (!ni.getName().startsWith(prefix) || !ni.isUp()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// IPv6 and loopback addresses are skipped, so an interface with only those
					// yields nothing and the scan goes on.
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getInterfaceIp " + prefix + ": " + e);
		}
		return null;
	}
}
