/*
 * Checks that the gateway's quick local set-up page (GWQuickLocalCfgSet) stays open when a Wi-Fi
 * state broadcast reports the same network it opened on, and finishes with the Wi-Fi-change toast
 * once the network has changed. The shadow WifiManager's connection info is the state that the
 * test changes between the two broadcasts. After each broadcast the test waits for the app's
 * WifiCallback to fire, so the page has had its chance to react before anything is checked.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.ui.gateway.GWQuickLocalCfgSet;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The page keeps the phone's Wi-Fi it opened on: a network event on the same Wi-Fi leaves it
 * open; on another Wi-Fi it closes, telling the user.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLocalSetupWifiTest {

	@Test
	public void pageClosesOnlyWhenThePhoneLeavesTheWifi() throws Exception {
		MainDevices on = new MainDevices();
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// The SSID carries its own quotes, as Android reports a readable SSID.
		shadowOf(wifi).setConnectionInfo(connection("\"home\""));
		try {
			on.open();
			Intent open = new Intent(app, GWQuickLocalCfgSet.class);
			open.putExtra(IntentKey.did.getKey(), MainDevices.DID1);
			open.putExtra(IntentKey.type.getKey(), 2);
			GWQuickLocalCfgSet page = Robolectric.buildActivity(GWQuickLocalCfgSet.class, open).setup().get();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			CallbackHub.getInstance().register(HostLogin.listener(heard, WifiCallback.class));
			// Clears toasts shown while the page was opening, so the final check sees only a toast
			// raised by the network change.
			ShadowToast.reset();
			app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
			// The recorder registered above stores each WifiCallback call under its method name,
			// so this waits until the app has handled the broadcast.
			HostLogin.await(() -> heard.containsKey("onWifiState"));
			// Runs work posted to the main thread, so that assertFalse cannot pass just because
			// the page's reaction has not run yet.
			ShadowLooper.idleMainLooper();
			assertFalse(page.isFinishing());

			// Both connections have the same address, so only the SSID differs between the two
			// events.
			shadowOf(wifi).setConnectionInfo(connection("\"cafe\""));
			app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
			HostLogin.await(() -> page.isFinishing());
			assertEquals(page.getString(R.string.gw_local_set_wifi_change), ShadowToast.getTextOfLatestToast());
		} finally {
			// Undoes whatever on.open() set up, even when an assertion fails.
			on.close();
		}
	}

	private static WifiInfo connection(String ssid) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
		return info;
	}
}
