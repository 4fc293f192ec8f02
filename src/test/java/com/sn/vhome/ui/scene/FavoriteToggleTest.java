/*
 * Checks cancelling a favourite from the favourites page. Two favourite scenes go on the gateway,
 * one of them already running, and FavoriteActivity is built without an intent. A long click on
 * the running scene's tile opens a dialog whose menu_fav button must read as cancel. Tapping it
 * must set Fav to "0" on the gateway, keep Stat at "1", drop the tile, and leave the other
 * favourite alone.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.room2.RoomPages;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A favourite taken off the favourites page (FavoriteActivity, as the home pages open it): its menu
 * offers to cancel the favourite, the gateway keeps the scene no longer a favourite (a running scene
 * stays on), and the page drops its tile while the other favourite stays.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteToggleTest {

	@Test
	public void favouriteIsCancelledFromItsMenu() throws Exception {
		RoomPages on = new RoomPages();
		try {
			Map<String, String> running = FavoriteActivityTest.scene("1", "1", "回家", "1");
			// The scene is made running so the test can show that cancelling the favourite does
			// not also stop it.
			running.put("Stat", "1");
			on.gateway.join("_shScene", running);
			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "2", "离家", "1"));
			FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
			HostLogin.await(() -> FavoriteActivityTest.tile(page, "回家") != null && FavoriteActivityTest.tile(page, "离家") != null);

			FavoriteActivityTest.tile(page, "回家").itemView.performLongClick();
			// Reads the latest dialog with no wait, so the long click must have opened it
			// synchronously.
			Button fav = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.menu_fav);
			assertEquals(page.getString(R.string.scene_cancel_fav), fav.getText().toString());
			fav.performClick();
			// Both the gateway row and the page's tile change asynchronously, so each change is
			// awaited.
			HostLogin.await(() -> "0".equals(on.gateway.row("_shScene", "1/1").get("Fav")));
			assertEquals("1", on.gateway.row("_shScene", "1/1").get("Stat"));
			HostLogin.await(() -> FavoriteActivityTest.tile(page, "回家") == null);
			assertNotNull(FavoriteActivityTest.tile(page, "离家"));
			assertEquals("1", on.gateway.row("_shScene", "1/2").get("Fav"));
		} finally {
			on.close();
		}
	}
}
