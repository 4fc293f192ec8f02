/*
 * Checks the router home page's gateway list. Two gateways go into the user's roster before login,
 * but only gw01 is connected as a GatewayHost, and RW7620Main is started as from the launcher. The
 * test waits for at least two list items, finds gw02's Device2 by nid, taps its position, and
 * checks that the GWHome intent carries gw02's nid.
 */
package com.sn.vhome.ui.rw7620;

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
 * The router's home page, tapped in the launcher while the app runs logged in: its home tab lists
 * the account's two gateways, and a tap on one opens that gateway's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RW7620HomeTest {

	@Test
	public void homeListsTheGatewaysAndOpensOne() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addAccount("gw02", "gwpass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw02"), "卧室", "2", "A45E60010205");
		GatewayHost gw = null;
		try {
			// Login comes after both roster items, so the app's first roster has both gateways.
			HostLogin.bind(on.login());
			gw = new GatewayHost(on.host, "gw01", "gwpass");

			RW7620Main page = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> page.findViewById(R.id.home_listview) != null);
			ListView list = (ListView) page.findViewById(R.id.home_listview);
			// Only Device2 items are considered in the search below, and the loop keeps the last
			// one whose nid is gw02's.
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
			int at = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Device2 && HostLogin.jid("gw02").equals(((Device2) item).nid)) {
					at = i;
				}
			}
			// Passes at as both position and id, with no clicked view, so the list's item click
			// listener must work without one.
			list.performItemClick(null, at, at);
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(GWHome.class.getName(), next.getComponent().getClassName());
			// The started page must be for gw02, although only gw01's host is connected.
			assertEquals(HostLogin.jid("gw02"), next.getStringExtra(IntentKey.nid.getKey()));
		} finally {
			on.host.stop();
			if (gw != null) {
				gw.close();
			}
		}
	}
}
