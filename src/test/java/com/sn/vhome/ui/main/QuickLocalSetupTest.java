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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.gateway.GWObtainAuth;
import com.sn.vhome.ui.gateway.GWQuickLocalCfgSet;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.CameraHost;
import host.GatewayHost;
import host.NsdpDevice;

/**
 * Local quick setup: a new gateway whose WAN is not up, found on the LAN and made the user's
 * (GWObtainAuth), opens GWQuickLocalCfgSet; the WAN type the user picks is set at the gateway's LAN
 * interface (_gwWanConf), then its PPPoE account, refused without a password; the gateway then
 * reaches the server, and the page tells the user the WAN is set.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLocalSetupTest {

	private static final String GW3 = HostLogin.jid("gw03"), DID3 = "A45E60010205";

	@Test
	public void newGatewaysPppoeIsSetOverTheLan() throws Exception {
		MainDevices on = new MainDevices();
		on.on.host.addAccount("gw03", "gwpass");
		CameraHost web = new CameraHost();
		web.start();
		web.put("_gwWanConf", "Wtype", "0");
		web.put("_gwWanConf", "Wst", "0");
		web.onAdmin(nid -> on.on.host.addRosterItem(HostLogin.USER, GW3, "车库", "2", DID3));
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		NsdpDevice lan = new NsdpDevice("127.0.0.2", DID3, "车库", 2, GW3);
		lan.web(web.url().substring("http://".length(), web.url().length() - 1));
		lan.setOwned(false);
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		GatewayHost gw = null;
		try {
			lan.start();
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());

			Main main = on.open();
			View offer = main.findViewById(R.id.titlebar_imageview);
			HostLogin.await(() -> offer.getVisibility() == View.VISIBLE);
			offer.performClick();
			GWObtainAuth auth = Robolectric.buildActivity(GWObtainAuth.class, shadowOf(main).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> auth.isFinishing());
			Intent open = shadowOf(auth).getNextStartedActivity();
			assertEquals(GWQuickLocalCfgSet.class.getName(), open.getComponent().getClassName());
			GWQuickLocalCfgSet page = Robolectric.buildActivity(GWQuickLocalCfgSet.class, open).setup().get();

			// the DHCP tab chosen instead of the PPPoE one sets DHCP; the user cancels the wait
			RadioGroup wanTypes = (RadioGroup) page.findViewById(R.id.gw_wan_connect_type_rg);
			wanTypes.check(R.id.gw_wan_rg_tab_dhcp);
			Thread.sleep(600);
			page.findViewById(R.id.gw_cfg_wan_set_btn).performClick();
			HostLogin.await(() -> "1".equals(web.table("_gwWanConf").get("Wtype")));
			ShadowDialog.getLatestDialog().findViewById(R.id.loading_cancel).performClick();
			wanTypes.check(R.id.gw_wan_rg_tab_pppoe);

			// PPPoE without a password is refused
			((EditText) page.findViewById(R.id.gw_wan_ppp_account)).setText("a0571");
			Thread.sleep(600);
			ShadowToast.reset();
			page.findViewById(R.id.gw_cfg_wan_set_btn).performClick();
			assertEquals(page.getString(R.string.conf_ppp_null), ShadowToast.getTextOfLatestToast());
			((EditText) page.findViewById(R.id.gw_wan_ppp_pwd)).setText("pw-0571");
			Thread.sleep(600);
			page.findViewById(R.id.gw_cfg_wan_set_btn).performClick();
			HostLogin.await(() -> "a0571".equals(web.table("_gwWanConf").get("Wuser")));
			Map<String, String> wan = web.table("_gwWanConf");
			assertEquals("pw-0571", wan.get("Wpwd"));
			// its firmware (V1.0.2, as its search answer tells) predates encoded WAN settings, so none is asked for
			assertTrue(web.requests().stream().noneMatch(r -> "_gwWanConf".equals(r.get("table")) && "set".equals(r.get("type")) && r.containsKey("Encode")));

			// the gateway's WAN is up: it reaches the server
			gw = new GatewayHost(on.on.host, "gw03", "gwpass");
			TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_msg);
			HostLogin.await(() -> page.getString(R.string.gw_wan_set_success_msg).equals(message.getText().toString()));
		} finally {
			if (gw != null) {
				gw.close();
			}
			lan.stop();
			web.stop();
			on.close();
		}
	}
}
