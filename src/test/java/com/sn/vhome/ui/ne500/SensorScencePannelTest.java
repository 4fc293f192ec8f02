/*
 * Opens a scene panel's page from the app's listing and checks that tapping one key's image sets
 * that key at the gateway. The grid must be measured and laid out before its child views exist.
 * The page's progress indicator marks the command in flight: it shows right after the click and
 * hides once the gateway has answered.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A scene panel with three keys: its page, opened from the listing, shows the keys; a tap on the
 * second triggers that key at the gateway, and the page's wait ends once the command is done.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorScencePannelTest {

	@Test
	public void keyTriggersItsScene() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			on.join("61", "10008", "情景面板", "[{\"Kid\":\"1\",\"Val\":\"0\"},{\"Kid\":\"2\",\"Val\":\"0\"},{\"Kid\":\"3\",\"Val\":\"0\"}]");
			on.join("62", "10008", "玄关", "[{\"Kid\":\"1\",\"Val\":\"0\"}]");
			SensorScencePannel page = on.open(SubDevicePages.find(on.list(), "61"));
			GridView grid = (GridView) page.findViewById(R.id.gridView);
			assertEquals(3, grid.getAdapter().getCount());

			// Without a layout pass the GridView has no children, so getChildAt(1) would return
			// null.
			grid.measure(0, 0);
			grid.layout(0, 0, 480, 1600);
			shadowOf(grid).populateItems();
			grid.getChildAt(1).findViewById(R.id.item_image).performClick();
			assertTrue(page.isProgressShowing());
			HostLogin.await(() -> !page.isProgressShowing());
			// The gateway stores SubKey in base64. After decoding, key 2 reads Val 1 and key 1
			// still reads 0.
			String keys = SubDevicePages.decode(on.gateway.row("_swSubDevT", "61").get("SubKey"));
			assertTrue(keys, keys.contains("{\"Kid\":\"2\",\"Val\":\"1\"}"));
			assertTrue(keys, keys.contains("{\"Kid\":\"1\",\"Val\":\"0\"}"));
		} finally {
			on.close();
		}
	}
}
