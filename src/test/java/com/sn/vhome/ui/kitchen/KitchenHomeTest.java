/*
 * Checks the kitchen home page when it is opened from the launcher while logged in. Two gateway
 * accounts are added to the user's roster, but only gw01 has a live GatewayHost. The test waits
 * for the main fragment, taps the owned tab and then the roster entry, and waits for the home list
 * to show three rows. It finds gw02 by its nid and taps it, and the started intent must open
 * GWHome for that gateway.
 */
package com.sn.vhome.ui.kitchen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.gateway.GWHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * The kitchen home page, tapped in the launcher while the app runs logged in: its own tab's device
 * entry shows the account's two gateways, and a tap on one opens that gateway's page.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenHomeTest {

	@Test
	public void ownTabListsTheGatewaysAndOpensOne() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addAccount("gw02", "gwpass");
		// Both gateways have type "2". Only gw01 gets a host peer below.
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw02"), "卧室", "2", "A45E60010205");
		GatewayHost gw = null;
		try {
			HostLogin.bind(on.login());
			gw = new GatewayHost(on.host, "gw01", "gwpass");

			// The page is opened with the launcher's main intent.
			KitchenMain page = Robolectric.buildActivity(KitchenMain.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) != null);
			page.findViewById(R.id.tab_btn_owned).performClick();
			HostLogin.await(() -> page.findViewById(R.id.roster_list_iten) != null && page.findViewById(R.id.roster_list_iten).isShown());
			page.findViewById(R.id.roster_list_iten).performClick();
			HostLogin.await(() -> page.findViewById(R.id.home_listview) != null && page.findViewById(R.id.home_listview).isShown());
			ListView list = (ListView) page.findViewById(R.id.home_listview);
			// two gateways and the add row
			HostLogin.await(() -> list.getAdapter().getCount() == 3);
			// The row is found by nid rather than by a fixed position. at stays -1 if gw02 is
			// missing, and the click then targets position -1.
			int at = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Device2 && HostLogin.jid("gw02").equals(((Device2) item).nid)) {
					at = i;
				}
			}
			// The click passes a null view, with the position used as both position and id.
			list.performItemClick(null, at, at);
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(GWHome.class.getName(), next.getComponent().getClassName());
			assertEquals(HostLogin.jid("gw02"), next.getStringExtra(IntentKey.nid.getKey()));
		} finally {
			// The host is stopped before the gateway peer is closed, and the peer only if it was
			// created.
			on.host.stop();
			if (gw != null) {
				gw.close();
			}
		}
	}
}
