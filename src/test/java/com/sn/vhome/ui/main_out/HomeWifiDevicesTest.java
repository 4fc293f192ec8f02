/*
 * Checks that Main2's home strip shows, as pages, the open access points that a Wi-Fi scan finds,
 * and not the network the phone is connected to. It also checks that a page's add button opens
 * SwitchSettings for that access point, with the phone's current network filled in. The scan
 * results and connection info are given to both the application's WifiManager and WifiHelper's,
 * because the home page and the set-up page may read either one. The scan is started through the
 * bound NexucService.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.ns.SwitchSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Main2's home shows the access points of new switches that a Wi-Fi scan finds in reach (not the
 * ordinary network there) as pages of its strip, and a page's add button opens that switch's set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWifiDevicesTest {

	@Test
	public void homeShowsSwitchAccessPointsAndOpensTheirSetUp() throws Exception {
		HostLogin on = new HostLogin();
		try {
			NexucService service = HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// The phone's current network, which the set-up page should prefill.
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID("home-net");
			// each context has a Wi-Fi manager of its own in Robolectric, one radio on a phone
			for (WifiManager wifi : Arrays.asList((WifiManager) app.getSystemService(Context.WIFI_SERVICE), WifiHelper.getInstance(app).getWifiManager())) {
				wifi.setWifiEnabled(true);
				shadowOf(wifi).setConnectionInfo(info);
				// Each result gives SSID, BSSID, capabilities, level in dBm and frequency in MHz;
				// home-net is the secured, connected network, and the two "ns_" entries are open.
				shadowOf(wifi).setScanResults(Arrays.asList(
						ShadowScanResult.newInstance("home-net", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
						ShadowScanResult.newInstance("ns_4C0102", "4C:01:02:33:44:56", "[ESS]", -50, 2437),
						ShadowScanResult.newInstance("ns_4C0103", "4C:01:03:33:44:57", "[ESS]", -55, 2462)));
			}

			Main2 page = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
			HomeFragment home = (HomeFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			// the phone's Wi-Fi search (as the switch and NI200 set-up pages ask for it)
			service.startWifiScan();
			// Waits until at least two pages exist and the second one is a scan result.
			HostLogin.await(() -> home.pagerAdapter.getCount() >= 2 && home.pagerAdapter.getItem(1) instanceof ScanResult);
			assertEquals("ns_4C0102", ((ScanResult) home.pagerAdapter.getItem(0)).SSID);
			// The two "ns_" access points take the first two pages, in scan order.
			assertEquals("ns_4C0103", ((ScanResult) home.pagerAdapter.getItem(1)).SSID);
			for (int i = 0; i < home.pagerAdapter.getCount(); i++) {
				Object item = home.pagerAdapter.getItem(i);
				// No page may be the connected network.
				assertFalse(item instanceof ScanResult && "home-net".equals(((ScanResult) item).SSID));
			}

			// Shows the second page, whose name view should read "ns_4C0103".
			home.pageView.getViewPager().setCurrentItem(1);
			Button add = (Button) home.pageView.getViews().get(1).findViewById(R.id.page_btn);
			TextView name = (TextView) home.pageView.getViews().get(1).findViewById(R.id.page_name);
			HostLogin.await(() -> "ns_4C0103".equals(name.getText().toString()));
			// A new switch's page offers "add" on its button.
			assertEquals(page.getString(R.string.add), add.getText().toString());
			Thread.sleep(600);
			add.performClick();
			Intent open = shadowOf(page).getNextStartedActivity();
			assertEquals(SwitchSettings.class.getName(), open.getComponent().getClassName());
			// The started intent carries the chosen SSID under "vhome.data.contact.nick".
			assertEquals("ns_4C0103", open.getStringExtra("vhome.data.contact.nick"));

			SwitchSettings setUp = Robolectric.buildActivity(SwitchSettings.class, open).setup().get();
			EditText ssid = (EditText) setUp.findViewById(R.id.wifi_ssid);
			// The set-up page prefills its Wi-Fi field with the connected network, home-net.
			HostLogin.await(() -> "home-net".equals(ssid.getText().toString()));
			assertFalse(setUp.isFinishing());
		} finally {
			// Stops the host even when an assertion fails.
			on.host.stop();
		}
	}
}
