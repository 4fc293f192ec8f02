/*
 * Checks that the favourites page shows only gateway scenes marked as favourites and runs one on
 * tap. Three scene rows go on the gateway through scene: two with Fav "1" and one with "0". The
 * home page Main2 starts FavoriteActivity when its private handler, reached by reflection, gets
 * message 252. tile finds a shown tile by name among the page's displayed groups, and the
 * gateway's rows are then read back by panel and scene id.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.ui.main_out.Main2;
import com.sn.vhome.ui.room2.RoomPages;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourites: opened from the home page Main2 (its handler's "favourites" message, 252), the page shows
 * the scenes that the gateway holds as favourites, not the others; tapping one runs it on the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	/**
	 * Builds one _shScene row. Every scene starts with Stat "0", so a run shows as Stat turning
	 * "1"; the row for panel "1" and id "2" is read back as "1/2".
	 */
	static Map<String, String> scene(String panel, String id, String name, String fav) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("PId", panel);
		row.put("SId", id);
		// names travel Base64-encoded, as the app writes them
		row.put("Name", java.util.Base64.getEncoder().encodeToString(name.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		row.put("Type", "2");
		row.put("Ico", "1");
		row.put("Stat", "0");
		row.put("Fav", fav);
		return row;
	}

	/** The shown tile of the page whose name is this, or null. */
	static PanelItemHolder tile(FavoriteActivity page, String name) {
		// Groups are searched in order and only visible tiles count, so a hidden tile is treated
		// as absent.
		for (java.util.List<PanelItemHolder> group : page.displayedItems) {
			for (PanelItemHolder holder : group) {
				if (holder.itemView.getVisibility() == View.VISIBLE && name.equals(holder.nameView.getText().toString())) {
					return holder;
				}
			}
		}
		return null;
	}

	@Test
	public void gatewayFavouritesAreShownAndRun() throws Exception {
		RoomPages on = new RoomPages();
		try {
			on.gateway.join("_shScene", scene("1", "1", "回家", "1"));
			on.gateway.join("_shScene", scene("1", "2", "离家", "1"));
			on.gateway.join("_shScene", scene("1", "3", "睡眠", "0"));
			Main2 home = Robolectric.buildActivity(Main2.class).setup().get();
			// The handler is a private field found by name through reflection, so renaming it
			// breaks this test only when it runs.
			java.lang.reflect.Field handler = Main2.class.getDeclaredField("handler");
			handler.setAccessible(true);
			((android.os.Handler) handler.get(home)).sendEmptyMessage(252);
			// The message is handled asynchronously, so the test waits until Main2 has started a
			// page.
			HostLogin.await(() -> shadowOf(home).peekNextStartedActivity() != null);
			Intent open = shadowOf(home).getNextStartedActivity();
			assertEquals(FavoriteActivity.class.getName(), open.getComponent().getClassName());
			FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class, open).setup().get();
			HostLogin.await(() -> tile(page, "回家") != null && tile(page, "离家") != null);
			// The scene with Fav "0" must not get a tile.
			assertNull(tile(page, "睡眠"));

			tile(page, "离家").itemView.performClick();
			// Running 离家 must change only its own row; 回家 keeps Stat "0".
			HostLogin.await(() -> "1".equals(on.gateway.row("_shScene", "1/2").get("Stat")));
			assertEquals("0", on.gateway.row("_shScene", "1/1").get("Stat"));
		} finally {
			on.close();
		}
	}
}
