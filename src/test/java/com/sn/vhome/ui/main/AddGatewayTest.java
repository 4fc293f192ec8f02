/*
 * Runs the add-gateway flow end to end. A CameraHost plays the gateway's web side, and an
 * NsdpDevice announces the gateway on the LAN. The CameraHost's onAdmin hook adds the gateway to
 * the user's roster, so only the admin request can make the final reload show a new row. The steps
 * are kept in order: wait for the offer and the existing 客厅 row, click through to GWObtainAuth,
 * wait for it to finish and start GWLocalCfgSettings, check the admin request, wait for the clock
 * write, then reload the list.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.gateway.GWLocalCfgSettings;
import com.sn.vhome.ui.gateway.GWObtainAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.CameraHost;
import host.NsdpDevice;

/**
 * Adding a gateway: the LAN search finds a gateway that is not in the account, Main offers it (the
 * title bar's left button), GWObtainAuth makes the user its admin over the gateway's LAN interface
 * and goes on to its settings as its WAN is up, setting the gateway's clock; the gateway binds
 * itself to the user, and Main's reload shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGatewayTest {
	private static final String GW3 = HostLogin.jid("gw03"), DID3 = "A45E60010205";

	@Test
	public void foundGatewayIsMadeOursAndMainShowsIt() throws Exception {
		MainDevices on = new MainDevices();
		CameraHost web = new CameraHost();
		web.start();
		// Seeded before the flow starts. QuickLocalSetupTest seeds other values here, and there
		// the same flow leads to GWQuickLocalCfgSet instead of GWLocalCfgSettings.
		web.put("_gwWanConf", "Wst", "2");
		// Runs when the gateway gets an admin, putting 车库 into the user's roster, which is what
		// the final reload must pick up.
		web.onAdmin(nid -> on.on.host.addRosterItem(HostLogin.USER, GW3, "车库", "2", DID3));
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		NsdpDevice lan = new NsdpDevice("127.0.0.2", DID3, "车库", 2, GW3);
		lan.web(web.url().substring("http://".length(), web.url().length() - 1));
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		try {
			lan.start();
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());

			Main main = on.open();
			View offer = main.findViewById(R.id.titlebar_imageview);
			// Waiting for 客厅 as well makes sure the list has loaded before the click, so 车库 can
			// only appear through the reload.
			HostLogin.await(() -> offer.getVisibility() == View.VISIBLE && on.row("客厅") != null);
			offer.performClick();
			Intent auth = shadowOf(main).getNextStartedActivity();
			assertEquals(GWObtainAuth.class.getName(), auth.getComponent().getClassName());
			GWObtainAuth page = Robolectric.buildActivity(GWObtainAuth.class, auth).setup().get();
			// GWObtainAuth finishes itself when done; the activity it started is checked next.
			HostLogin.await(() -> page.isFinishing());
			assertEquals(GWLocalCfgSettings.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
			// At least one request to the web side must carry isAdmin "1" with the user's jid as
			// nid.
			assertTrue(web.requests().stream().anyMatch(r -> "1".equals(r.get("isAdmin")) && HostLogin.jid(HostLogin.USER).equals(r.get("nid"))));
			// the new admin's phone sets the gateway's clock
			HostLogin.await(() -> web.table("_gwDevinf").get("Now") != null);

			DeviceListFragment list = (DeviceListFragment) main.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof DeviceListFragment).findFirst().get();
			// Clicking the loading view's image reloads the list; 车库 entered the roster after the
			// first load, so it shows only after this.
			list.loadingView.imageView.performClick();
			HostLogin.await(() -> on.row("车库") != null);
		} finally {
			lan.stop();
			web.stop();
			on.close();
		}
	}
}
