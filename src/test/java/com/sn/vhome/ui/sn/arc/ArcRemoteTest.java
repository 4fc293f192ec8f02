/*
 * Adds an air-conditioner remote to a repeater and checks each panel key against what the gateway
 * stores. A GatewayHost with one repeater row and a second client account are set up on the login
 * host. AddRC, ArcBrandList and ArcSearchByBrand are then built in turn from the Intents each one
 * starts. held() is the only way results are read: it asks the gateway, as the second client, for
 * the repeater row and pulls the hex frame out of the answer. After each key the test waits for
 * panel.sendIdle before reading, so each frame is compared with the one before it.
 */
package com.sn.vhome.ui.sn.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.sn.AddRC;
import com.sn.vhome.ui.sn.arc.activity.ArcBrandList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.aircon.state.HexCodec;
import host.GatewayHost;
import host.XmppPeer;

/**
 * The air-conditioner remote on a wireless IR repeater: added from AddRC, its model found by brand
 * search, then on the panel the power, temperature and mode keys each send the new state frame to
 * the gateway (the repeater's row there keeps the last one).
 */
@RunWith(RobolectricTestRunner.class)
public class ArcRemoteTest {
	/**
	 * The gateway's address as both the app and the second client use it; held() sends its query
	 * to the GW resource under it.
	 */
	private static final String GW = HostLogin.jid("gw01");
	private static final String IR = "ir01";

	/** The state frame the gateway's repeater row holds, read as another client would ask for it. */
	private static byte[] held(XmppPeer asker) throws Exception {
		// Each query gets an id from System.nanoTime(), so the repeated asks made while polling
		// carry distinct ids.
		asker.send("<iq type='get' id='q" + System.nanoTime() + "' to='" + GW + "/GW'><q xmlns='nq:m-p'><_swSubDevT Did='" + IR + "'/></q></iq>");
		String answer = asker.nextIq(15);
		assertNotNull(answer);
		Matcher m = Pattern.compile("Val='mk:([0-9A-Fa-f]+)'").matcher(answer);
		// Returns null when the answer holds no Val of the form mk: followed by hex; the poll
		// below relies on that to tell that no frame has been stored yet.
		return m.find() ? HexCodec.toBytes(m.group(1)) : null;
	}

	@Test
	public void keysOfTheFoundModelReachTheGateway() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("gw01", "gwpw");
		login.host.addAccount("u501", "pw501");
		// The roster item gives the user the gateway under the did that is later put on AddRC's
		// intent.
		login.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", "A45E60010203");
		GatewayHost gateway = null;
		XmppPeer asker = null;
		try {
			gateway = new GatewayHost(login.host, "gw01", "gwpw");
			Map<String, String> repeater = new HashMap<>();
			repeater.put("Did", IR);
			repeater.put("Code", Ne500Defines.SubDev.WirelessIRRepeater.getCode());
			// The repeater row starts with only Did and Code, so held() finds no frame until the
			// search sends one.
			gateway.join("_swSubDevT", repeater);
			HostLogin.bind(login.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// A second account, so the reads go through another client's session rather than the
			// app's own.
			asker = new XmppPeer(login.host, "u501", "pw501");

			// the remote type picked on the repeater (RcTypeSelectListener), then AddRC's next
			Intent add = new Intent(app, AddRC.class);
			add.putExtra(IntentKey.nid.getKey(), GW);
			add.putExtra(IntentKey.did.getKey(), "A45E60010203");
			add.putExtra(IntentKey.subDid.getKey(), IR);
			add.putExtra(IntentKey.code.getKey(), Ne500Defines.SubDev.WirelessIRRepeater.getCode());
			add.putExtra(IntentKey.type.getKey(), RemoteControlType.AirConditioning.getCode());
			AddRC addPage = Robolectric.buildActivity(AddRC.class, add).setup().get();
			addPage.findViewById(R.id.next_btn).performClick();
			Intent brands = shadowOf(addPage).getNextStartedActivity();
			assertEquals(ArcBrandList.class.getName(), brands.getComponent().getClassName());
			ArcBrandList brandPage = Robolectric.buildActivity(ArcBrandList.class, brands).setup().get();
			ListView list = (ListView) brandPage.findViewById(R.id.rc_brnadlist);
			// The first brand row is clicked; the search page is then reached through the brand
			// page's start-for-result.
			list.getAdapter().getView(0, null, list).findViewById(R.id.rc_brandlist_layout).performClick();

			// the search sends the brand's models one by one; the user stops it when the unit reacts
			ArcSearchByBrand search = Robolectric.buildActivity(ArcSearchByBrand.class, shadowOf(brandPage).getNextStartedActivityForResult().intent).setup().get();
			search.findViewById(R.id.auto_search_bg).performClick();
			// asker is reassigned above, so it is not effectively final; this copy is what the
			// lambda can capture.
			XmppPeer probe = asker;
			HostLogin.await(() -> {
				try {
					return held(probe) != null;
				} catch (Exception e) {
					// The condition cannot pass the checked exception on, so a failed query ends
					// the wait as an assertion error.
					throw new AssertionError(e);
				}
			});
			// A second click on the same control stops the search once a frame has reached the
			// gateway.
			search.findViewById(R.id.auto_search_bg).performClick();
			Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
			// RESULT_OK is delivered to the search as the answer to the page it asked, after which
			// it starts ArcInitPanel.
			shadowOf(search).receiveResult(asked, Activity.RESULT_OK, null);
			ArcInitPanel panel = Robolectric.buildActivity(ArcInitPanel.class, shadowOf(search).getNextStartedActivity()).setup().get();

			byte[] before = held(asker);
			// Bit 0 of byte 15 is the bit later expected set; power is pressed only when it is
			// clear, so the following checks start from that bit set whatever model the search
			// found.
			if ((before[15] & 0x01) == 0) {
				panel.findViewById(R.id.air_power).findViewById(R.id.item_image_bg).performClick();
				HostLogin.await(() -> panel.sendIdle);
			}
			panel.findViewById(R.id.btn_add_h).performClick();
			HostLogin.await(() -> panel.sendIdle);
			byte[] warmer = held(asker);
			assertEquals(1, warmer[15] & 0x01);
			// The add key must raise byte 6 by exactly one, e.g. 24 before gives 25 after, and
			// must leave bit 0 of byte 15 set.
			assertEquals(before[6] + 1, warmer[6]);
			panel.findViewById(R.id.air_mode).findViewById(R.id.item_image_bg).performClick();
			HostLogin.await(() -> panel.sendIdle);
			byte[] moded = held(asker);
			// The mode key must change byte 5 and leave byte 6 as the add key left it.
			assertTrue(moded[5] != warmer[5]);
			assertEquals(warmer[6], moded[6]);
		} finally {
			// asker and gateway are closed only if they were created, and the host is stopped even
			// when setup failed part way.
			if (asker != null) {
				asker.close();
			}
			if (gateway != null) {
				gateway.close();
			}
			login.host.stop();
		}
	}
}
