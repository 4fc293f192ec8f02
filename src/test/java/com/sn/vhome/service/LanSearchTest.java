package com.sn.vhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.ui.VhomeApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.NsdpDevice;

/**
 * The LAN search: a gateway on the phone's network that answers the app's NSDP search is found and
 * reaches the pages (the gateway page's ItemListCallback) in the complete list of the search. A
 * destroyed search service takes no more of the app's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LanSearchTest {

	@SuppressWarnings("unchecked")
	@Test
	public void answeringGatewayReachesThePage() throws Exception {
		// the search goes to the device on this machine, not to the whole network
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		NsdpDevice gateway = new NsdpDevice("127.0.0.2", "A45E60010201", "客厅", 2, HostLogin.jid("gw01"));
		Application app = RuntimeEnvironment.getApplication();
		// the phone's Wi-Fi network is the loopback one
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		try {
			gateway.start();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher2.getInstance().register(HostLogin.listener(heard, ItemListCallback.class));

			// the NSDP service started and bound as the system does it for the app
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());

			// DialogAddDeviceTypes' search
			Robolectric.buildService(NexucService.class).create().get().startDeviceSearch();
			HostLogin.await(() -> heard.containsKey("onItemsLoaded"));
			List<DeviceKey> found = (List<DeviceKey>) heard.get("onItemsLoaded")[0];
			assertEquals(true, heard.get("onItemsLoaded")[1]);
			assertEquals(1, found.size());
			DeviceKey key = found.get(0);
			assertEquals("A45E60010201", key.userId);
			assertEquals("客厅", key.name);
			assertEquals(2, key.channel);
			assertEquals(HostLogin.jid("gw01"), key.gwId);
			assertEquals("127.0.0.2:1901", key.note);
		} finally {
			gateway.stop();
		}
	}

	/**
	 * A destroyed service no longer takes the app's work messages: the cache clear (1025) that
	 * reaches it does not schedule another one.
	 */
	@Test
	public void destroyedServiceTakesNoMoreMessages() throws Exception {
		Robolectric.buildService(NsdpService.class).create().destroy();
		Handler work = ((VhomeApplication) RuntimeEnvironment.getApplication()).getWorkHandler();
		work.removeMessages(1025);
		work.sendEmptyMessage(1025);
		CountDownLatch handled = new CountDownLatch(1);
		work.post(handled::countDown);
		assertTrue(handled.await(10, TimeUnit.SECONDS));
		assertFalse(work.hasMessages(1025));
	}
}
