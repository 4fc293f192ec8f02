/*
 * Runs the whole path against local fakes: a HostLogin XMPP server, an NsdpDevice that answers
 * discovery, and a CameraHost that serves the gateway's LAN HTTP side, both on 127.0.0.3. Shadowed
 * scan and connection results lead the Wi-Fi scan page to hand off to NEBeUserActivity. The test
 * then checks the note rule and the submit dialog, reads the admin's notice through an XmppPeer,
 * and answers it with a grant. It waits for DeviceDataManager and Main2 to show the result. The
 * finally block stops every fake, so a failed assertion leaves nothing running.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.main_out.Main2;

import java.net.URL;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import host.CameraHost;
import host.NsdpDevice;
import host.XmppPeer;

/**
 * Becoming a gateway's user: the set-up scan finds a gateway that has an admin already; asked, the
 * gateway tells the user's role (BeUser) and NEBeUserActivity opens; a note over 30 characters is
 * refused, a short one goes with the application; the gateway's admin is told it, allows it, and the
 * gateway joins the user's list as theirs to use, which Main2's home shows. The page's reset help shows
 * the gateway's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class NEBeUserActivityTest {
	/**
	 * The roster item and the NsdpDevice share this key, so the device the phone finds is the one
	 * DeviceDataManager later looks up by it.
	 */
	private static final String DID = "A45E60010203";

	@Test
	public void applicationReachesTheAdminWhoAllowsIt() throws Exception {
		// Set before anything is built, to the same address the NsdpDevice and CameraHost start on
		// below.
		System.setProperty("vhome.nsdp.address", "127.0.0.3");
		HostLogin on = new HostLogin();
		on.host.addAccount("u300", "pw300");
		// u300's roster holds gw01 with role "2" and the same device key DID.
		on.host.addRosterItem("u300", HostLogin.jid("gw01"), "家", "2", DID);
		NsdpDevice device = new NsdpDevice("127.0.0.3", DID, "网关", 2, HostLogin.jid("gw01"));
		CameraHost gateway = new CameraHost();
		// Stays null until the peer is made, so the finally block closes it only if it exists.
		XmppPeer admin = null;
		try {
			device.start();
			gateway.start("127.0.0.3", 1901);
			// u300 made itself the gateway's admin on its LAN interface
			new URL(gateway.url() + "?nid=" + HostLogin.jid("u300") + "&type=set&isAdmin=1").openStream().close();
			// the gateway's users are those its server lists as such
			gateway.onUsers(nid -> "2".equals(on.host.roleOf(nid.substring(0, nid.indexOf('@')), HostLogin.jid("gw01"))));
			// The admin connects before the user logs in and applies, so the notice sent to u300
			// has a session to reach.
			admin = new XmppPeer(on.host, "u300", "pw300");
			NexucService service = on.login();
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
			DhcpInfo dhcp = new DhcpInfo();
			// Puts the phone's DHCP gateway on the loopback network the fakes listen on.
			dhcp.gateway = 0x0300007F;
			shadowOf(wifi).setDhcpInfo(dhcp);
			HostLogin.bind(service);
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			// One access point, whose SSID is the one the joined WifiInfo reports below. The page
			// can then match the phone's connection to it.
			shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("NexHome_0203", "00:11:22:33:44:55", "[ESS]", -40, 2412)));

			Intent open = new Intent(app, NEWifiScanActivity.class);
			open.putExtra(IntentKey.type.getKey5(), 2);
			NEWifiScanActivity scan = Robolectric.buildActivity(NEWifiScanActivity.class, open).setup().get();
			// Scan results are handled asynchronously, so the button is awaited before it is
			// tapped.
			HostLogin.await(() -> scan.findViewById(R.id.lan_set_btn).getVisibility() == View.VISIBLE);
			tap(scan.findViewById(R.id.lan_set_btn));
			WifiInfo joined = ShadowWifiInfo.newInstance();
			shadowOf(joined).setSSID("NexHome_0203");
			shadowOf(joined).setInetAddress(java.net.InetAddress.getByName("127.0.0.3"));
			shadowOf(wifi).setConnectionInfo(joined);
			// The broadcast makes the page see the new connection. The next activity is awaited
			// rather than asserted at once, because it starts only after the gateway answers on
			// that network.
			app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
			HostLogin.await(() -> shadowOf(scan).peekNextStartedActivity() != null);
			Intent next = shadowOf(scan).getNextStartedActivity();
			// Because the gateway already has an admin, the page goes to the application page and
			// not to the set-up pages.
			assertEquals(NEBeUserActivity.class.getName(), next.getComponent().getClassName());

			// Built from the captured intent, so it carries the extras the scan page set.
			NEBeUserActivity page = Robolectric.buildActivity(NEBeUserActivity.class, next).setup().get();
			// The name is the one the NsdpDevice was given.
			assertEquals("网关", ((TextView) page.findViewById(R.id.obain_auth_name)).getText().toString());
			View apply = page.findViewById(R.id.obain_auth_btn);
			HostLogin.await(() -> apply.getVisibility() == View.VISIBLE);
			EditText note = (EditText) page.findViewById(R.id.apply_to_join_edit);
			// 31 characters, one past the 30 allowed, so the tap below must give the too-long
			// toast and send nothing.
			note.setText("我是楼上的邻居小王，想一起看看家里的摄像头，还请您同意一下谢谢");
			tap(apply);
			assertEquals(page.getString(R.string.apply_to_jion_prompt_too_long), ShadowToast.getTextOfLatestToast());
			// Four characters, within the limit, so this tap submits.
			note.setText("我是小王");
			tap(apply);
			// The page finishing is the sign the application was sent; the submit-success dialog
			// stays as the latest dialog.
			HostLogin.await(() -> page.isFinishing());
			assertEquals(page.getString(R.string.submit_success),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());

			// the admin is told, with the note, and allows it
			XmppPeer.Received told = admin.next(10);
			assertNotNull(told);
			// The notice comes from the gateway's JID on the vhome subdomain, not from the
			// applicant.
			assertEquals("gw01@vhome." + HostLogin.DOMAIN, told.from);
			// The note travels as Base64 of its UTF-8 bytes, so the test encodes "我是小王" the same
			// way to find it.
			assertTrue(told.xml, told.xml.contains("nid='" + HostLogin.jid(HostLogin.USER) + "'")
					&& told.xml.contains(Base64.getEncoder().encodeToString("我是小王".getBytes("UTF-8"))));
			// The admin's grant goes to the gateway, naming the applicant's nid, with tp, res and
			// iden all '1'.
			admin.send("<iq type='set' id='g1' to='gw01@vhome." + HostLogin.DOMAIN + "'><q xmlns='nq:mucx'><grant nid='"
					+ HostLogin.jid(HostLogin.USER) + "' tp='1' res='1' iden='1'/></q></iq>");
			// A result IQ means the grant was accepted before the app's state is checked.
			assertTrue(admin.nextIq(10).contains("type='result'"));
			// isOwned becomes 2 once the app has taken in the grant; the row keeps the gateway's
			// nid.
			HostLogin.await(() -> DeviceDataManager.getInstance(app).getDeviceByKey(DID).isOwned == 2);
			assertEquals(HostLogin.jid("gw01"), DeviceDataManager.getInstance(app).getDeviceByKey(DID).nid);
			// Main2's home lists it by itself
			Main2 main = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			ListView homes = (ListView) main.findViewById(R.id.home_listview);
			// The adapter may be null or empty until the home list loads, so each poll guards it
			// and scans every row for the gateway's Device2.
			HostLogin.await(() -> {
				for (int i = 0; homes.getAdapter() != null && i < homes.getAdapter().getCount(); i++) {
					if (homes.getAdapter().getItem(i) instanceof Device2 && HostLogin.jid("gw01").equals(((Device2) homes.getAdapter().getItem(i)).nid)) {
						return true;
					}
				}
				return false;
			});

			// the page's reset help
			NEBeUserActivity again = Robolectric.buildActivity(NEBeUserActivity.class, next).setup().get();
			tap(again.findViewById(R.id.reset_btn));
			NEHelpReset help = Robolectric.buildActivity(NEHelpReset.class, shadowOf(again).getNextStartedActivity()).setup().get();
			// The help page shows the gwu type name and the nr200 reset steps.
			assertEquals(help.getString(R.string.gwu), ((TextView) help.findViewById(R.id.device_type_tv)).getText().toString());
			assertEquals(help.getString(R.string.nr200_help_reset_msg), ((TextView) help.findViewById(R.id.device_reset_desc)).getText().toString());
		} finally {
			// Null if the test failed before the admin connected.
			if (admin != null) {
				admin.close();
			}
			device.stop();
			gateway.stop();
			on.host.stop();
		}
	}
}
