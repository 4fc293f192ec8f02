/*
 * Builds a gateway that has no admin (setOwned(false)) and whose WAN is off. It offers three
 * access points to the scan page, pages to the second gateway and taps its wired set-up. It then
 * fakes the phone joining that access point. The discovery reply through NsdpService leads the
 * page to make the logged-in user admin over the gateway's LAN HTTP side. Because the WAN status
 * reads as not connected, the page starts NESetWanActivity for a result.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.VhomeApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import host.CameraHost;
import host.NsdpDevice;

/**
 * Setting up a new gateway (NEWifiScanActivity, from the add-device types): the phone's Wi-Fi scan shows
 * the gateways' access points, the user picks the second and its wired set-up; the phone joins that
 * access point, the gateway answers the search there, the user becomes its admin, and as its WAN is not
 * connected the page goes on to the wired set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class NEWifiScanActivityTest {
	/**
	 * The same key the NsdpDevice answers with; the next page must receive it as its did extra.
	 */
	private static final String DID = "A45E60010203";

	@Test
	public void newGatewayIsFoundOnItsAccessPoint() throws Exception {
		System.setProperty("vhome.nsdp.address", "127.0.0.3");
		HostLogin on = new HostLogin();
		NsdpDevice device = new NsdpDevice("127.0.0.3", DID, "网关", 2, HostLogin.jid("gw01"));
		// Without an admin the page takes the new-gateway route, not the apply-to-join route.
		device.setOwned(false);
		CameraHost gateway = new CameraHost();
		try {
			device.start();
			gateway.start("127.0.0.3", 1901);
			// Mod and Wst at "0" make the WAN read as not connected, which sends the page to the
			// wired set-up.
			gateway.put("_gwWanConf", "Mod", "0");
			gateway.put("_gwWanConf", "Wst", "0");
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// the phone's Wi-Fi: on, its network the loopback one
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0300007F;
			shadowOf(wifi).setDhcpInfo(dhcp);
			HostLogin.bind(service);
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			// the access points around the phone: two new gateways and a router
			shadowOf(wifi).setScanResults(Arrays.asList(ap("NexHome_0201"), ap("家里的路由"), ap("NexHome_0203")));

			Intent open = new Intent(app, NEWifiScanActivity.class);
			open.putExtra(IntentKey.type.getKey5(), 2);
			NEWifiScanActivity scan = Robolectric.buildActivity(NEWifiScanActivity.class, open).setup().get();
			// The pager fills after the scan results are handled, so its index is awaited.
			HostLogin.await(() -> "1/2".equals(((TextView) scan.findViewById(R.id.page_index)).getText().toString()));
			tap(scan.findViewById(R.id.page_next));
			assertEquals("2/2", ((TextView) scan.findViewById(R.id.page_index)).getText().toString());
			tap(scan.findViewById(R.id.lan_set_btn));
			// After the tap the page waits for the phone to join; the connecting text shows it.
			assertEquals(scan.getString(R.string.setting_mobie_connecting), ((TextView) scan.findViewById(R.id.connect_textview1)).getText().toString());

			// the phone is on the gateway's access point
			WifiInfo joined = ShadowWifiInfo.newInstance();
			shadowOf(joined).setSSID("NexHome_0203");
			shadowOf(joined).setInetAddress(java.net.InetAddress.getByName("127.0.0.3"));
			shadowOf(wifi).setConnectionInfo(joined);
			app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
			// This page starts the next one for a result, so the forResult record is polled.
			HostLogin.await(() -> shadowOf(scan).peekNextStartedActivityForResult() != null);
			// The logged-in account has made itself the gateway's admin over HTTP.
			assertEquals("u100@" + HostLogin.DOMAIN, gateway.admin());
			Intent next = shadowOf(scan).getNextStartedActivityForResult().intent;
			assertEquals(NESetWanActivity.class.getName(), next.getComponent().getClassName());
			// The did comes from the discovery reply and the ssid from the access point picked.
			assertEquals(DID, next.getStringExtra(IntentKey.did.getKey5()));
			assertEquals("NexHome_0203", next.getStringExtra(IntentKey.ssid.getKey5()));
		} finally {
			device.stop();
			gateway.stop();
			on.host.stop();
		}
	}

	/**
	 * Every access point gets the same BSSID, security, level and frequency; only the SSID tells
	 * them apart.
	 */
	private static ScanResult ap(String ssid) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -40, 2412);
	}
}
