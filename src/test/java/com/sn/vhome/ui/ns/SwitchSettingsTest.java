/*
 * Runs the whole switch set-up against a SwitchDevice that answers both as the switch's access
 * point and on the home network. The phone's Wi-Fi state is set through Robolectric shadows.
 * joined moves the phone between networks by setting connection and DHCP info on both Wi-Fi
 * managers and broadcasting a state change. scan sets the list both managers report. The pages are
 * opened in the order a user reaches them: RW7620Main, DialogAddDeviceTypes, NEWifiScanActivity,
 * then SwitchSettings.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.filepicker.DialogAddDeviceTypes;
import com.sn.vhome.ui.filepicker.NEWifiScanActivity;
import com.sn.vhome.ui.rw7620.RW7620Main;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import host.SwitchDevice;

/**
 * Setting up a new switch (SwitchSettings): the add-device kinds show the switch's access point in
 * reach, its page in the Wi-Fi set-up offers the Wi-Fi button, and the set-up page fills in the
 * network the phone is on. Its search icon offers the other switches' networks in reach (a picker for
 * two, the field filled at once for one). Without a password it is refused; with one, the phone joins the switch's
 * access point and hands it the network and the owner there, joins its own network again, finds the
 * switch there and the page tells the user it is set.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchSettingsTest {
	/**
	 * The switch's access point name: it is in every scan list and is the nick handed to
	 * SwitchSettings.
	 */
	private static final String AP = "nx_4C0102";

	@Test
	public void switchJoinsTheHomeNetworkAndShowsThere() throws Exception {
		System.setProperty("vhome.nsdp.address", "127.0.0.20");
		HostLogin on = new HostLogin();
		SwitchDevice plug = new SwitchDevice(AP, "A45E604C0102", 6, "127.0.0.19", "127.0.0.20");
		// home-net and secret-pass are the same network name and password the phone joins and the
		// page is given below.
		plug.network("home-net", "secret-pass");
		try {
			plug.start();
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// NsdpService is created through Robolectric and bound with HostLogin.bind, as the
			// login's service is bound on the line above.
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Marks the phone's active network as connected Wi-Fi.
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// each context has a Wi-Fi manager of its own in Robolectric, one radio on a phone
			WifiManager[] radio = { (WifiManager) app.getSystemService(Context.WIFI_SERVICE), WifiHelper.getInstance(app).getWifiManager() };
			// Both managers are enabled, fed the same scans and given the same connection, so
			// whichever one a page reads, the two agree.
			for (WifiManager wifi : radio) {
				wifi.setWifiEnabled(true);
			}
			scan(radio);
			joined(app, radio, "home-net", "127.0.0.20", 0);

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> main.findViewById(R.id.item_add) != null);
			main.findViewById(R.id.item_add).performClick();
			DialogAddDeviceTypes kinds = Robolectric.buildActivity(DialogAddDeviceTypes.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView list = (ListView) kinds.findViewById(R.id.listview);
			// The page lists three add-device kinds; the third is the switch set-up, and its item
			// is -255.
			HostLogin.await(() -> list.getAdapter().getCount() == 3);
			assertEquals(Integer.valueOf(-255), list.getAdapter().getItem(2));
			// Position and id are both 2, and no view is passed.
			list.performItemClick(null, 2, 2);
			NEWifiScanActivity scan = Robolectric.buildActivity(NEWifiScanActivity.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> scan.findViewById(R.id.wifi_set_btn).getVisibility() == android.view.View.VISIBLE);
			// Each 600 ms sleep before a tap puts real time between successive taps on the pages.
			Thread.sleep(600);
			scan.findViewById(R.id.wifi_set_btn).performClick();
			Intent open = shadowOf(scan).getNextStartedActivity();
			// The set-up page receives the access point's name as its nick, meaning the switch
			// found in the scan.
			assertEquals(AP, open.getStringExtra("vhome.data.contact.nick"));

			SwitchSettings page = Robolectric.buildActivity(SwitchSettings.class, open).setup().get();
			EditText ssid = (EditText) page.findViewById(R.id.wifi_ssid);
			// The SSID field fills with the network the phone is on, taken from the connection
			// info set by joined.
			HostLogin.await(() -> "home-net".equals(ssid.getText().toString()));
			// no password: refused on the page
			Thread.sleep(600);
			// Resetting the toasts makes sure the latest toast can only come from this tap.
			ShadowToast.reset();
			page.findViewById(R.id.wifi_settings).performClick();
			assertEquals(page.getString(R.string.input_ssid_and_password), ShadowToast.getTextOfLatestToast());
			// The refusal comes before any Wi-Fi change: no configuration was added for the access
			// point.
			assertNull(WifiHelper.getInstance(app).findConfiguration(AP));

			// the search icon: the other switches' networks in reach; two open a picker, one fills the field at once
			scan(radio, "ns_4C0201", "ns_4C0202");
			Thread.sleep(600);
			page.findViewById(R.id.wifi_search).performClick();
			HostLogin.await(() -> page.wifiDialog != null && page.wifiDialog.isShowing());
			ListView picks = (ListView) page.wifiDialog.findViewById(R.id.dialog_listview);
			// Only the two ns_ networks are offered; home-net and the nx_ access point are left
			// out.
			assertEquals(2, picks.getAdapter().getCount());
			picks.performItemClick(null, 1, 1);
			// Item 1 is the second network, ns_4C0202.
			assertEquals("ns_4C0202", ssid.getText().toString());
			// With a single switch network in reach, no picker opens and the field takes that
			// network at once.
			scan(radio, "ns_4C0201");
			Thread.sleep(600);
			page.findViewById(R.id.wifi_search).performClick();
			HostLogin.await(() -> "ns_4C0201".equals(ssid.getText().toString()));
			// The scan is put back to home-net plus the access point, and the field back to
			// home-net, before the real set-up.
			scan(radio);
			ssid.setText("home-net");

			((EditText) page.findViewById(R.id.wifi_password)).setText("secret-pass");
			Thread.sleep(600);
			page.findViewById(R.id.wifi_settings).performClick();
			// the phone asks to join the switch's access point, and is on it
			HostLogin.await(() -> WifiHelper.getInstance(app).findConfiguration(AP) != null);
			joined(app, radio, AP, "127.0.0.21", 0x1300007F);
			HostLogin.await(() -> plug.owner() != null);
			// The owner is the logged-in user as user@domain.
			assertEquals(HostLogin.USER + "@" + HostLogin.DOMAIN, plug.owner());
			assertEquals("home-net", plug.configs().get(0).get("ssid"));
			// the phone asks to join its own network again, and is on it
			HostLogin.await(() -> hasNetwork(radio[0], "home-net"));
			joined(app, radio, "home-net", "127.0.0.20", 0);
			// The page finishes once the switch is found on home-net, and its last toast is the
			// success message.
			HostLogin.await(() -> page.isFinishing());
			assertEquals(page.getString(R.string.success_conf_setting), ShadowToast.getTextOfLatestToast());
		} finally {
			// The device and the host are stopped even when an assertion fails.
			plug.stop();
			on.host.stop();
		}
	}

	/** The phone's radio is on ssid, with this address, the network's gateway at gateway. */
	private static void joined(Context app, WifiManager[] radio, String ssid, String address, int gateway) throws Exception {
		// Builds one WifiInfo and one DhcpInfo and gives the same objects to every manager in
		// radio. It then broadcasts STATE_CHANGE so pages listening for it read the new
		// connection. The gateway is passed as the int DhcpInfo keeps.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setInetAddress(InetAddress.getByName(address));
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = gateway;
		for (WifiManager wifi : radio) {
			shadowOf(wifi).setConnectionInfo(info);
			shadowOf(wifi).setDhcpInfo(dhcp);
		}
		app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
	}

	/** The scan list: the home network, the new switch's access point and the given switches' networks. */
	private static void scan(WifiManager[] radio, String... switches) {
		// The list always starts with home-net (WPA2) and the open access point. Each extra switch
		// network gets a BSSID ending in the list's size at that moment; for example, the first
		// extra ends in 52 and the second in 53, so the BSSIDs differ.
		List<ScanResult> results = new ArrayList<>(Arrays.asList(
				ShadowScanResult.newInstance("home-net", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
				ShadowScanResult.newInstance(AP, "4C:01:02:33:44:56", "[ESS]", -50, 2437)));
		for (String s : switches) {
			results.add(ShadowScanResult.newInstance(s, "4C:02:01:33:44:5" + results.size(), "[ESS]", -60, 2462));
		}
		for (WifiManager wifi : radio) {
			// The same list object goes to both managers.
			shadowOf(wifi).setScanResults(results);
		}
	}

	private static boolean hasNetwork(WifiManager wifi, String ssid) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			// WifiConfiguration keeps SSIDs wrapped in double quotes, so the name is quoted before
			// the comparison.
			if (("\"" + ssid + "\"").equals(c.SSID)) {
				return true;
			}
		}
		return false;
	}
}
