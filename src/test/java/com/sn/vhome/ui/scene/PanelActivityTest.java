/*
 * Drives the panel-scene flow end to end under Robolectric against the RoomPages gateway. Rows for
 * a panel and its scenes are joined into the gateway's _shPanel and _shScene tables, and openPanel
 * walks from SmartFamily's refresh to the panel's PanelActivity. The test then taps and
 * long-presses scene rows and polls the gateway rows for the result. The panel and encoded helpers
 * are shared with the other panel tests, so the row format they build is the one those tests rely
 * on too.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main_out.SmartFamily;
import com.sn.vhome.ui.room2.RoomPages;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Scenes of a panel: the smart home page (SmartFamily, a launcher page) lists the gateway's panels on
 * refresh; a panel opens PanelActivity with its two scenes; tapping one runs it on the gateway, and its
 * menu makes it a favourite there.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelActivityTest {

	/**
	 * Returns Base64 of the UTF-8 bytes, the form in which the gateway rows hold names; tests
	 * compare stored Name values against this, so "A" would be stored and compared as "QQ==".
	 */
	static String encoded(String name) {
		return Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds a _shPanel row in insertion order; only Name is encoded while PId, Ico and Type stay
	 * plain, and callers such as the rename test may overwrite Ico before joining the row.
	 */
	static Map<String, String> panel(String id, String name) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("PId", id);
		row.put("Name", encoded(name));
		row.put("Ico", "1");
		row.put("Type", "99");
		return row;
	}

	/** The smart home page (SmartFamily), as its launcher entry opens it; its refresh lists the gateway's panels, and the panel's row opens PanelActivity. */
	static PanelActivity openPanel() {
		// setup() runs the activity through create, start and resume, so the page is on screen
		// before the refresh icon is looked for.
		SmartFamily family = Robolectric.buildActivity(SmartFamily.class).setup().get();
		View list = family.getWindow().getDecorView();
		assertTrue(RoomPages.tapIcon(list, R.drawable.titlebar_ic_refresh));
		// The list fills asynchronously after the refresh, so the row is polled for rather than
		// read at once.
		HostLogin.await(() -> RoomPages.row(list, R.id.name, "客厅面板") != null);
		RoomPages.row(list, R.id.name, "客厅面板").findViewById(R.id.device_item).performClick();
		// Robolectric records the started intent instead of launching it, so the panel page is
		// built by hand from that same intent, keeping whatever extras SmartFamily put in it.
		Intent open = shadowOf(family).getNextStartedActivity();
		assertEquals(PanelActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(PanelActivity.class, open).setup().get();
	}

	@Test
	public void panelScenesAreListedRunAndMadeFavourite() throws Exception {
		RoomPages on = new RoomPages();
		try {
			// All gateway rows are joined before the page opens so its first load sees them; the
			// finally closes RoomPages even when an assertion fails.
			on.gateway.join("_shPanel", panel("1", "客厅面板"));
			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "1", "回家", "0"));
			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "2", "离家", "0"));
			PanelActivity page = openPanel();
			View scenes = page.getWindow().getDecorView();
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "回家") != null && RoomPages.row(scenes, R.id.name, "离家") != null);
			RoomPages.row(scenes, R.id.name, "离家").performClick();
			// Scene rows are keyed by panel id then scene id, as added above, so 1/2 is 离家; only
			// its Stat turns 1, and the check on 1/1 proves the other scene stayed at 0.
			HostLogin.await(() -> "1".equals(on.gateway.row("_shScene", "1/2").get("Stat")));
			assertEquals("0", on.gateway.row("_shScene", "1/1").get("Stat"));

			RoomPages.row(scenes, R.id.name, "回家").performLongClick();
			// The long press opens the scene's menu as a dialog, and menu_fav on it must set Fav
			// on the gateway row.
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_fav).performClick();
			HostLogin.await(() -> "1".equals(on.gateway.row("_shScene", "1/1").get("Fav")));
		} finally {
			on.close();
		}
	}
}
