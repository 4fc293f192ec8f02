/*
 * Tests picking a presence mode's at-home host. Two phones join the gateway's host table, both
 * marked At "0". The at-home mode opens ModeHome, whose next button opens the host list page. In
 * edit mode one phone is tapped and the edit button saves. The gateway row must then mark only
 * that phone At "1", and the reloaded list must put it first with the at-home tag.
 */
package com.sn.vhome.ui.strategy.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.strategy.StrategyPages;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A presence mode's hosts: from the at-home mode page, its host list (ModeHomeHost) shows the
 * hub's two phones; one picked in edit mode and saved is the one the gateway counts as at home, and
 * the list shows it so.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeHomeHostTest {
	/**
	 * MAC addresses are the keys of the host rows; gateway.row looks hosts up by them.
	 */
	private static final String PHONE1 = "00:11:22:33:44:01", PHONE2 = "00:11:22:33:44:02";

	/** The host row whose name label reads name, or null. */
	private static View row(ListView hosts, String name) {
		// Builds every row with getView, so hosts off screen are checked too; null when no row
		// matches.
		for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
			View row = hosts.getAdapter().getView(i, null, hosts);
			if (name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void pickedHostIsAtHome() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			for (String[] h : new String[][] { { PHONE1, "小明的手机" }, { PHONE2, "小红的手机" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Mac", h[0]);
				row.put("Nam", h[1]);
				row.put("Onl", "1");
				row.put("Mod", "1");
				// Both phones start with At "0", so a later "1" can only come from the pick.
				row.put("At", "0");
				pages.gateway.join("_gwHstT", row);
			}
			Main main = pages.openTab();
			String atHome = main.getString(R.string.event_source_someone_at_home);
			// The at-home mode item is found by its string resource, and waited for while the tab
			// loads.
			HostLogin.await(() -> pages.item(atHome) != null);
			pages.item(atHome).findViewById(R.id.item_layout).performClick();
			ModeHome home = Robolectric.buildActivity(ModeHome.class, shadowOf(main).getNextStartedActivity()).setup().get();
			home.findViewById(R.id.next_btn).performClick();
			Intent open = shadowOf(home).getNextStartedActivity();
			assertEquals(ModeHomeHost.class.getName(), open.getComponent().getClassName());
			ModeHomeHost page = Robolectric.buildActivity(ModeHomeHost.class, open).setup().get();
			ListView hosts = (ListView) page.findViewById(R.id.listView);
			// Both joined phones must be listed before entering edit mode.
			HostLogin.await(() -> hosts.getAdapter().getCount() == 2);

			// Index 1 of the page's right title bar toggles edit mode: the first tap enters it,
			// the second saves the pick.
			View edit = StrategyPages.titleButton(page.getWindow().getDecorView(), 1);
			edit.performClick();
			row(hosts, "小红的手机").findViewById(R.id.item_layout).performClick();
			edit.performClick();
			// Only the picked phone's At changes on the gateway; the other stays "0".
			HostLogin.await(() -> "1".equals(pages.gateway.row("_gwHstT", PHONE2).get("At")));
			assertEquals("0", pages.gateway.row("_gwHstT", PHONE1).get("At"));
			// the list again from the gateway: the picked phone heads it, under the at-home tag
			HostLogin.await(() -> !page.hostAdapter.isEditMode() && hosts.getAdapter().getCount() == 2
					&& "小红的手机".equals(((TextView) hosts.getAdapter().getView(0, null, hosts).findViewById(R.id.item_name)).getText().toString()));
			// The picked phone carries the at-home tag and the other carries the second tag.
			assertEquals(page.getString(R.string.ui_mode_home_host_tag),
					((TextView) row(hosts, "小红的手机").findViewById(R.id.item_tag)).getText().toString());
			assertEquals(page.getString(R.string.ui_mode_home_host_tag2),
					((TextView) row(hosts, "小明的手机").findViewById(R.id.item_tag)).getText().toString());
		} finally {
			pages.close();
		}
	}
}
