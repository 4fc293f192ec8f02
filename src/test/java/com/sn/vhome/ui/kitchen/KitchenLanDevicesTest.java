/*
 * Drives a whole flow under Robolectric and checks what the kitchen home shows afterwards. An
 * NsdpDevice answers on the LAN, and the Wi-Fi shadow is given a DHCP gateway. The user logs in
 * with one gateway, 客厅, in the roster, and the service's device search runs to its end before
 * KitchenMain is built. The test then clicks through the owned tab and the roster row to the home,
 * and reads HomeFragment's pager adapter. Its first item must be a DeviceKey carrying the found
 * device's id and name, not the roster gateway's.
 */
package com.sn.vhome.ui.kitchen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.ui.VhomeApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.NsdpDevice;

/**
 * The kitchen home opened after a LAN search found a gateway that is not in the account: its page
 * strip shows that gateway, as the search left it, without searching again.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenLanDevicesTest {

	@Test
	public void homeShowsTheGatewayTheLastSearchFound() throws Exception {
		// Set before the device starts and before NsdpService is built, the same order every LAN
		// test here keeps.
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		NsdpDevice found = new NsdpDevice("127.0.0.2", "A45E60010209", "厨房", 2, HostLogin.jid("gw09"));
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		try {
			found.start();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// the phone's Wi-Fi network is the loopback one
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0100007F;
			shadowOf(wifi).setDhcpInfo(dhcp);
			NexucService service = HostLogin.bind(on.login());
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			// an earlier search (the add-device page's), over and told to its pages before the home opens
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			Object listener = HostLogin.listener(heard, ItemListCallback.class);
			// Holds the time of the latest onItemsLoaded; it is an array so the lambda below can
			// write it.
			long[] told = { 0 };
			EventDispatcher2.getInstance().register(listener);
			service.startDeviceSearch();
			// Ends only after items have been reported and then three seconds pass with no new
			// report. Each onItemsLoaded taken from the map restarts the clock, so a late batch
			// pushes the wait out.
			HostLogin.await(() -> {
				if (heard.remove("onItemsLoaded") != null) {
					told[0] = System.currentTimeMillis();
				}
				return told[0] > 0 && System.currentTimeMillis() - told[0] > 3000;
			});
			// Unregistered before the page is built, so events from the home's own work are not
			// recorded here.
			EventDispatcher2.getInstance().unregister(listener);

			KitchenMain page = Robolectric.buildActivity(KitchenMain.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) != null);
			page.findViewById(R.id.tab_btn_owned).performClick();
			HostLogin.await(() -> page.findViewById(R.id.roster_list_iten) != null && page.findViewById(R.id.roster_list_iten).isShown());
			page.findViewById(R.id.roster_list_iten).performClick();
			HostLogin.await(() -> page.findViewById(R.id.home_listview) != null && page.findViewById(R.id.home_listview).isShown());
			HomeFragment home = (HomeFragment) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
			// The pager may first hold other items; the wait ends only when item 0 is a DeviceKey,
			// which the casts below rely on.
			HostLogin.await(() -> home.pagerAdapter.getCount() > 0 && home.pagerAdapter.getItem(0) instanceof DeviceKey);
			assertEquals("A45E60010209", ((DeviceKey) home.pagerAdapter.getItem(0)).userId);
			assertEquals("厨房", ((DeviceKey) home.pagerAdapter.getItem(0)).name);
		} finally {
			// Runs even when an assertion fails, so neither the server host nor the LAN device
			// outlives the test.
			on.host.stop();
			found.stop();
		}
	}
}
