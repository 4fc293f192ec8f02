/*
 * Sets up a gateway holding one _aPrivT row (PId p1), and a second user u501 whose XMPP queries
 * show what the gateway holds before and after. The panel is opened as the app routes a saved
 * air-conditioner remote: IntentRouter.openRemoteControl must start ArcInitPanel. The delete then
 * runs through the title bar, ArkKeyMenu's remove entry, the menu's result handed back by hand and
 * the prompt's right button. gateway and asker start as null, so finally closes only what was
 * created.
 */
package com.sn.vhome.ui.sn.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.sn.arc.arcfloatactivity.ArkKeyMenu;
import com.sn.vhome.utils.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import host.GatewayHost;
import host.XmppPeer;

/**
 * A saved air-conditioner remote deleted from its panel's menu (ArkKeyMenu, then the prompt): the
 * gateway drops the remote's row and the panel closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcRemoteMenuTest {
	private static final String GW = HostLogin.jid("gw01");

	/**
	 * Asks for _aPrivT under an id built from nanoTime, so each query gets a fresh id. A missing
	 * answer fails the test here instead of later in a contains check.
	 */
	private static String held(XmppPeer asker) throws Exception {
		asker.send("<iq type='get' id='q" + System.nanoTime() + "' to='" + GW + "/GW'><q xmlns='nq:m-op'><_aPrivT/></q></iq>");
		String answer = asker.nextIq(15);
		assertNotNull(answer);
		return answer;
	}

	@Test
	public void savedRemoteIsDeletedFromItsMenu() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("gw01", "gwpw");
		login.host.addAccount("u501", "pw501");
		// The roster entry gives the gateway type 2 and device id A45E60010203, which the route
		// below also uses.
		login.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", "A45E60010203");
		GatewayHost gateway = null;
		XmppPeer asker = null;
		try {
			gateway = new GatewayHost(login.host, "gw01", "gwpw");
			Map<String, String> remote = new HashMap<>();
			remote.put("PId", "p1");
			remote.put("Class", "ir");
			gateway.join("_aPrivT", remote);
			HostLogin.bind(login.login());
			asker = new XmppPeer(login.host, "u501", "pw501");
			// Confirms the row is on the gateway before the delete, so the later absence means the
			// delete removed it.
			assertTrue(held(asker).contains("PId='p1'"));

			// the remote as Main's device list opens it (ListItemActionListener)
			android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
			RemoteDevice saved = new RemoteDevice();
			saved.setPid("p1");
			saved.setSubDid("ir01");
			saved.setCode(Ne500Defines.SubDev.WirelessIRRepeater.getCode());
			saved.setType(RemoteControlType.AirConditioning.getCode());
			saved.setName("空调");
			saved.setGcode("0001");
			// The air-conditioning type code must route the remote to ArcInitPanel, which the next
			// assertion checks.
			IntentRouter.openRemoteControl(list, GW, "A45E60010203", saved);
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(ArcInitPanel.class.getName(), open.getComponent().getClassName());
			ArcInitPanel panel = Robolectric.buildActivity(ArcInitPanel.class, open).setup().get();

			panel.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			Intent menu = shadowOf(panel).getNextStartedActivityForResult().intent;
			ArkKeyMenu menuPage = Robolectric.buildActivity(ArkKeyMenu.class, menu).setup().get();
			menuPage.findViewById(R.id.arc_remove).findViewById(R.id.pick_btn).performClick();
			// Only the menu's result code is passed back, with no intent; this brings up the
			// delete prompt.
			shadowOf(panel).receiveResult(menu, shadowOf(menuPage).getResultCode(), null);
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();

			HostLogin.await(() -> panel.isFinishing());
			// The remote's row must be gone from the gateway's answer once the panel has finished.
			assertFalse(held(asker).contains("PId='p1'"));
		} finally {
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
