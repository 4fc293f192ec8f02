/*
 * Checks that GWObtainAuth reports a gateway whose web side has gone. The LAN device advertises a
 * CameraHost's address, and Main shows its title-bar offer once the search finds it. The
 * CameraHost is stopped before the offer is clicked. The auth page, built from the intent Main
 * started, must then raise the retry toast and hide its auth button.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.gateway.GWObtainAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.CameraHost;
import host.NsdpDevice;

/** A found gateway whose LAN interface no longer answers: GWObtainAuth tells the user instead of waiting on. */
@RunWith(RobolectricTestRunner.class)
public class AddGatewayOfflineTest {
	private static final String GW3 = HostLogin.jid("gw03"), DID3 = "A45E60010205";

	@Test
	public void gatewayThatDoesNotAnswerIsToldToTheUser() throws Exception {
		MainDevices on = new MainDevices();
		CameraHost web = new CameraHost();
		web.start();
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
			HostLogin.await(() -> offer.getVisibility() == View.VISIBLE);
			// the gateway's LAN interface stops answering before the user asks for it
			web.stop();
			offer.performClick();
			// Robolectric only records the intent Main started, so the page is built here from
			// that intent.
			GWObtainAuth page = Robolectric.buildActivity(GWObtainAuth.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// Compared with the resource string, so the check does not depend on the toast's
			// wording.
			HostLogin.await(() -> page.getString(R.string.login_fialure_please_retry).equals(ShadowToast.getTextOfLatestToast()));
			// The auth button must be hidden as well as the toast shown.
			assertEquals(View.GONE, page.findViewById(R.id.obain_auth_btn).getVisibility());
		} finally {
			lan.stop();
			on.close();
		}
	}
}
