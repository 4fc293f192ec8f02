/*
 * Checks PanelActivity's paging. The page opens on a panel with no scenes, with bgView shown.
 * Eleven scenes are then joined on the gateway, and a refresh must build three pages of scenes
 * with one dot per page in pageViews and dotViews.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.room2.RoomPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A panel's page (PanelActivity) opened while the panel has no scene yet; after the gateway gains eleven
 * (pages of five: three pages), the refresh shows one dot a page, and each page can be turned to; the
 * panel lists them last first, so the first scene is on the third page.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPagesTest {

	@Test
	public void emptyPanelGainsThreePagesOfScenes() throws Exception {
		RoomPages on = new RoomPages();
		try {
			on.gateway.join("_shPanel", PanelActivityTest.panel("1", "客厅面板"));
			PanelActivity page = PanelActivityTest.openPanel();
			View scenes = page.getWindow().getDecorView();
			// bgView showing is the empty-panel state the page must reach before any scene is
			// added.
			HostLogin.await(() -> page.bgView.getVisibility() == View.VISIBLE);

			for (int i = 1; i <= 11; i++) {
				on.gateway.join("_shScene", FavoriteActivityTest.scene("1", "" + i, "场景" + i, "0"));
			}
			// await keeps retrying tapIcon until it reports a tap, so a refresh icon that is not
			// ready yet does not fail the test.
			HostLogin.await(() -> RoomPages.tapIcon(scenes, R.drawable.titlebar_ic_refresh));
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "场景9") != null);
			// Eleven scenes at five a page give pages of 5, 5 and 1, hence three pages and three
			// dots.
			assertEquals(3, page.pageViews.size());
			assertEquals(3, page.dotViews.size());

			// Turning through page 1 to page 2 reaches the last of the three pages, where 场景1 must
			// then be found because the panel lists scenes last first.
			page.viewPager.setCurrentItem(1);
			page.viewPager.setCurrentItem(2);
			HostLogin.await(() -> RoomPages.row(scenes, R.id.name, "场景1") != null);
			assertTrue(page.dotViews.get(0).isSelected());
			assertTrue(!page.dotViews.get(2).isSelected());
		} finally {
			on.close();
		}
	}
}
