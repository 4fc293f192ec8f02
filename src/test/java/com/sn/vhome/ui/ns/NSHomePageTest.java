package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.rw7620.RW7620Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A smart plug (device type 6), its page opened from the home list: the page shows the plug's
 * outlet on with its voltage and current, and its name, and the new name when the plug is renamed;
 * a tap on the switch turns the outlet off at the plug, a second tap on again.
 */
@RunWith(RobolectricTestRunner.class)
public class NSHomePageTest {

	@Test
	public void switchTurnsTheOutletOffAndOn() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			pages.plug.join("_swSlotT", PlugPages.row("SId", "1", "Stat", "1", "Vol", "220", "Cur", "0.5"));

			// the plug in the home list of the router's home page, tapped
			RW7620Main home = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> home.findViewById(R.id.home_listview) != null);
			ListView list = (ListView) home.findViewById(R.id.home_listview);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
			list.performItemClick(null, 0, 0);
			NSHomePage page = Robolectric.buildActivity(NSHomePage.class, shadowOf(home).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> page.deviceState != null && page.properties != null);
			assertEquals("220", page.electricityVoltageText.getText().toString());
			assertEquals(View.VISIBLE, page.electricityLayout.getVisibility());
			assertEquals(R.drawable.ns_switch_on, shadowOf(page.switchButton.getDrawable()).getCreatedFromResId());
			assertEquals("书房插座", page.nick);
			// renamed at the plug: the page takes the new name
			pages.plug.rename(HostLogin.jid(HostLogin.USER), "Bedroom");
			HostLogin.await(() -> "Bedroom".equals(page.nick));

			for (String state : new String[] { "0", "1" }) {
				page.switchButton.performClick();
				HostLogin.await(() -> page.switchButton.isEnabled());
				assertEquals(state, pages.plug.row("_swSlotT", "0").get("Stat"));
				assertEquals("1", pages.plug.row("_swSlotT", "1").get("Stat"));
				assertEquals("1".equals(state) ? R.drawable.ns_switch_on : R.drawable.ns_switch_off,
						shadowOf(page.switchButton.getDrawable()).getCreatedFromResId());
				Thread.sleep(1100);
			}
		} finally {
			pages.close();
		}
	}
}
