/*
 * Seeds two rows in the plug's _swLinkageT table and opens SensorLinkageList from the home page's
 * linkage entry. It then checks the list's items in the order they were seeded. Each linkage uses
 * the same number for SId and LId, and its Did is the sensor.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorLinkage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug's linkages: from the plug's page, its linkage entry lists the two linkages of its
 * sensors that the plug keeps (_swLinkageT), by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorLinkageListTest {

	@Test
	public void plugListsItsLinkages() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			for (String[] linkage : new String[][] { { "1", "S01", "开门报警" }, { "2", "S02", "有人开灯" } }) {
				// LName is read back as the item's alias and Did as its scene id, as the
				// assertions below show.
				pages.plug.join("_swLinkageT", PlugPages.row("SId", linkage[0], "LId", linkage[0], "Did", linkage[1], "LName", linkage[2]));
			}
			NSHomePage home = pages.home();
			home.findViewById(R.id.ns_view_pager_select_linkage).performClick();
			SensorLinkageList page = Robolectric.buildActivity(SensorLinkageList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			// The list fills only after the plug answers, so the count is awaited before the items
			// are read.
			HostLogin.await(() -> page.adapter.getCount() == 2);
			assertEquals("开门报警", ((SensorLinkage) page.items.get(0)).getAlias());
			assertEquals("S02", ((SensorLinkage) page.items.get(1)).getSceneId());
		} finally {
			pages.close();
		}
	}
}
