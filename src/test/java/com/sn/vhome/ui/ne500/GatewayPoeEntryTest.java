/*
 * Joins a two-port PoE switch (71) and a socket (21) to a type-9 hub, then opens the hub's page
 * from the home list. The grid settles at four entries, the PoE switch not among them, so the only
 * way to it runs through the settings page. Title button 0 opens GWSettings, and its PoE item must
 * start SensorPoe for sub-device 71.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.gateway.GWSettings;
import com.sn.vhome.ui.rw7620.RW7620Main;
import com.sn.vhome.ui.strategy.StrategyPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A hub's PoE switch, which its sub-device grid leaves out: from the hub's page (its socket listed,
 * the PoE switch not), the settings page's PoE entry opens the switch's page.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayPoeEntryTest {

	@Test
	public void settingsOpenTheHubsPoeSwitch() throws Exception {
		SubDevicePages on = new SubDevicePages("9");
		try {
			// The JSON array is the switch's key list; two Kid entries make two ports.
			on.join("71", "20013", "PoE", "[{\"Kid\":\"1\",\"Val\":\"0\"},{\"Kid\":\"2\",\"Val\":\"1\"}]");
			on.join("21", "20003", "插座", "[{\"Kid\":\"10\",\"Val\":\"0\"}]");

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> main.findViewById(R.id.home_listview) != null);
			ListView list = (ListView) main.findViewById(R.id.home_listview);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
			list.performItemClick(null, 0, 0);
			NE500Home hub = Robolectric.buildActivity(NE500Home.class, shadowOf(main).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) hub.findViewById(R.id.gridView);
			// host, chat, the socket and the add entry
			HostLogin.await(() -> grid.getAdapter().getCount() == 4);

			StrategyPages.titleButton(hub.getWindow().getDecorView(), 0).performClick();
			Intent open = shadowOf(hub).getNextStartedActivity();
			assertEquals(GWSettings.class.getName(), open.getComponent().getClassName());
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, open).setup().get();
			// tapped until the page knows the switch (the hub's stored sub-devices, read on open)
			HostLogin.await(() -> {
				settings.findViewById(R.id.gw_poe_item).performClick();
				return shadowOf(settings).peekNextStartedActivity() != null;
			});
			Intent poe = shadowOf(settings).getNextStartedActivity();
			assertEquals(SensorPoe.class.getName(), poe.getComponent().getClassName());
			// The switch page receives the PoE switch's sub-device id, 71.
			assertEquals("71", poe.getStringExtra(IntentKey.subDid.getKey()));
		} finally {
			on.close();
		}
	}
}
