package com.sn.vhome.ui.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.CameraHost;
import host.NsdpDevice;
import host.XmppPeer;

/**
 * A TV remote made on a wireless IR repeater, its power key learned: from Main's repeater through
 * its settings, the remote kinds and AddRC (an empty name refused) to RCModeTV; the key study asks
 * the gateway on the LAN, which tells the learned code ("ir:study"), the test press reaches the
 * repeater at the gateway with that code, and the saved remote keeps the key.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeyStudyTest {

	/**
	 * Matches the sub-device record of ir01, the repeater joined below; it is used both for the
	 * stored-record check and for Main's grid.
	 */
	private static boolean repeater(Object item) {
		return item instanceof NeSubDeviceRecord && RemotePages.IR.equals(((NeSubDeviceRecord) item).getSubDid());
	}

	@Test
	public void tvKeyIsLearnedTestedAndSaved() throws Exception {
		RemotePages pages = new RemotePages("{\"b\":\"1\"}");
		// A second account, used at the end to query the gateway as another client.
		pages.login.host.addAccount("u501", "pw501");
		CameraHost web = new CameraHost();
		web.start();
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		NsdpDevice lan = new NsdpDevice("127.0.0.2", RemotePages.DID, "客厅", 9, RemotePages.GW);
		lan.web(web.url().substring("http://".length(), web.url().length() - 1));
		// lan.notify throws a checked IOException, so it is wrapped to be thrown from the
		// callback.
		web.onLearned((sub, code) -> {
			try {
				lan.notify("ir:study", "did=" + sub + "&val=" + code);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		try {
			// The repeater row carries the wireless IR repeater code and a base64 name; it is
			// joined before the LAN device and login start.
			pages.gateway.join("_swSubDevT", Map.of("Did", RemotePages.IR, "Code", Ne500Defines.SubDev.WirelessIRRepeater.getCode(), "Name", RemotePages.base64("红外转发器")));
			lan.start();
			// The discovery service is created and bound before login, so the LAN device can be
			// found while the app connects.
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			HostLogin.bind(pages.login.login());

			// Main's grid lists the sub-devices the app has stored when it opens; opened before the app's own query after the
			// login has stored them (which load delays), it never lists the repeater
			HostLogin.await(() -> new NeSubDeviceDao(app).findByDid(RemotePages.DID).stream().anyMatch(RemoteKeyStudyTest::repeater));
			// Main's grid: the repeater, then its settings' add, the TV kind, AddRC
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			ListView list = RemotePages.devices(main, RemoteKeyStudyTest::repeater);
			// Waits until the app holds a URL for the device id, which comes from the LAN device,
			// before the repeater's settings are opened.
			HostLogin.await(() -> DeviceSetupManager.getInstance(app).getDeviceUrl(RemotePages.DID) != null);
			Intent opened = RemotePages.open(main, list, RemoteKeyStudyTest::repeater);
			IRRepeaterSettings settings = Robolectric.buildActivity(IRRepeaterSettings.class, opened).setup().get();
			settings.findViewById(R.id.add_btn).performClick();
			RCTypeSelect kinds = Robolectric.buildActivity(RCTypeSelect.class, shadowOf(settings).getNextStartedActivity()).setup().get();
			GridView kindGrid = (GridView) kinds.findViewById(R.id.gridView);
			// The TV kind is found by its item, not its position, and getView builds that row to
			// click, since the grid is never laid out.
			for (int i = 0; i < kindGrid.getAdapter().getCount(); i++) {
				if (kindGrid.getAdapter().getItem(i) == RemoteControlType.TV) {
					kindGrid.getAdapter().getView(i, null, kindGrid).findViewById(R.id.item_layout).performClick();
				}
			}
			AddRC add = Robolectric.buildActivity(AddRC.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
			EditText name = (EditText) add.findViewById(R.id.editText_name);
			// An empty name must leave Next disabled; the real name is entered afterwards.
			name.setText("");
			assertFalse(add.findViewById(R.id.next_btn).isEnabled());
			name.setText("客厅电视");
			add.findViewById(R.id.next_btn).performClick();
			Intent open = shadowOf(add).getNextStartedActivity();
			assertEquals(RCModeTV.class.getName(), open.getComponent().getClassName());
			RCModeTV tv = Robolectric.buildActivity(RCModeTV.class, open).setup().get();

			// the power key learned on the key study page, tried, and kept
			View power = tv.findViewById(R.id.rc_switch);
			power.performClick();
			// The power key starts the study page for a result, which is handed back to RCModeTV
			// after Finish.
			Intent studying = shadowOf(tv).getNextStartedActivityForResult().intent;
			RCKeyStudy study = Robolectric.buildActivity(RCKeyStudy.class, studying).setup().get();
			study.findViewById(R.id.btn_add).performClick();
			// step3_view appears once the ir:study notice has brought the learned code back.
			HostLogin.await(() -> study.findViewById(R.id.step3_view).getVisibility() == View.VISIBLE);
			// The web host must have seen a study request for ir01 that carries the repeater's
			// code.
			assertTrue(web.requests().stream().anyMatch(r -> "study".equals(r.get("type")) && RemotePages.IR.equals(r.get("Did"))
					&& Ne500Defines.SubDev.WirelessIRRepeater.getCode().equals(r.get("Code"))));
			// The learned code is read from the web host's _irCodeT table; its first key is taken,
			// since only one code was learned.
			String code = web.table("_irCodeT").keySet().iterator().next();
			study.findViewById(R.id.btn_test).performClick();
			// The test press must set the repeater row's Val on the gateway to the learned code.
			HostLogin.await(() -> code.equals(pages.gateway.row("_swSubDevT", RemotePages.IR).get("Val")));
			study.findViewById(R.id.btn_finish).performClick();
			// The result is passed to RCModeTV by hand, and the power key then shows as learned.
			shadowOf(tv).receiveResult(studying, shadowOf(study).getResultCode(), shadowOf(study).getResultIntent());
			assertTrue(power.isSelected());

			// The title bar button saves the remote, and the page then finishes.
			tv.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			HostLogin.await(() -> tv.isFinishing());
			XmppPeer asker = new XmppPeer(pages.login.host, "u501", "pw501");
			// u501 asks the gateway for its _aPrivT table over XMPP.
			asker.send("<iq type='get' id='q1' to='" + RemotePages.GW + "/GW'><q xmlns='nq:m-p'><_aPrivT/></q></iq>");
			// Takes the base64 text inside the first element closed by </i>; it decodes to the
			// saved remote's JSON.
			Matcher saved = Pattern.compile(">([A-Za-z0-9+/=]+)</i>").matcher(asker.nextIq(15));
			assertTrue(saved.find());
			String keys = new String(Base64.getDecoder().decode(saved.group(1)), StandardCharsets.UTF_8);
			// The saved keys must hold key 12 with the learned code as its val.
			assertTrue(keys, keys.contains("\"kid\":12") && keys.contains("\"val\":\"" + code + "\""));
			asker.close();
		} finally {
			lan.stop();
			web.stop();
			pages.close();
		}
	}
}
