/*
 * Checks that FamilyUser lists every user of the user's gateway. Two roster items put both
 * HostLogin.USER and "u200" on gw01. The test waits for the device list to fill, then goes from
 * Settings' family row to FamilyUser. It reads the names out of its grid, expecting them in the
 * order the items were added.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.service.NexucService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A home's users: Settings' family row opens FamilyUser, which shows the users of the user's
 * gateways as the server lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyUserTest {
	private static final String GW = HostLogin.jid("gw01");

	/**
	 * Robolectric's populateItems makes the grid build child views from its current adapter, so
	 * getChildCount then matches the adapter's rows. Each row's item_name text is collected in
	 * position order.
	 */
	private static List<String> names(GridView grid) {
		shadowOf(grid).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void usersOfTheHomeAreShown() throws Exception {
		HostLogin on = new HostLogin();
		// Both items name the same gateway, so the server has two users to list for it.
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", "A45E60010203");
		on.host.addRosterItem("u200", GW, "客厅", "2", "A45E60010203");
		try {
			NexucService service = HostLogin.bind(on.login());
			// the gateway list has come (the home page loads it)
			HostLogin.await(() -> !DeviceDataManager.getInstance(service).getAllDevices().isEmpty());
			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			settings.findViewById(R.id.settings_family_item).performClick();
			FamilyUser page = Robolectric.buildActivity(FamilyUser.class, shadowOf(settings).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) page.findViewById(R.id.gridView);
			// names repopulates on every poll, so the wait ends only once the server's answer has
			// reached the adapter and produced both rows.
			HostLogin.await(() -> names(grid).size() == 2);
			assertEquals(Arrays.asList(HostLogin.USER, "u200"), names(grid));
		} finally {
			on.host.stop();
		}
	}
}
