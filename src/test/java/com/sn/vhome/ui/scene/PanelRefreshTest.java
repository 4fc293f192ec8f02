/*
 * Shows that PanelActivity does not pick up gateway changes on its own. After the page has loaded
 * two scenes, a third scene joined on the gateway stays absent until the title bar's refresh icon
 * is tapped. A fourth scene needs a second tap, which proves the refresh works more than once.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.room2.RoomPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A panel's page (PanelActivity) keeps its one title button, the refresh, once its scenes are shown:
 * scenes the gateway gained since (added from another phone) appear when it is tapped, each time.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelRefreshTest {

	@Test
	public void refreshShowsScenesAddedOnTheGateway() throws Exception {
		RoomPages on = new RoomPages();
		try {
			on.gateway.join("_shPanel", PanelActivityTest.panel("1", "客厅面板"));
			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "1", "回家", "0"));
			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "2", "离家", "0"));
			PanelActivity page = PanelActivityTest.openPanel();
			View scenes = page.getWindow().getDecorView();
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "离家") != null);

			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "3", "睡眠", "0"));
			// Checked right after the join and before any tap, so a row here would mean the page
			// updated without the refresh.
			assertNull(RoomPages.row(scenes, R.id.name, "睡眠"));
			assertTrue(RoomPages.tapIcon(scenes, R.drawable.titlebar_ic_refresh));
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "睡眠") != null);

			on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "4", "起床", "0"));
			// This second tap is retried through await, since the icon may not take a tap straight
			// after the first refresh.
			HostLogin.await(() -> RoomPages.tapIcon(scenes, R.drawable.titlebar_ic_refresh));
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "起床") != null);
		} finally {
			on.close();
		}
	}
}
