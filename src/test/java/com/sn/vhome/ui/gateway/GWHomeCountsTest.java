/*
 * Saves two hosts for the gateway through HostDao and opens GWHome with the home-list intent from
 * GatewayPages. It then walks the whole view tree, collecting the text of every option_item_tag,
 * until one reads the host label followed by "(2)".
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.AccessEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GWHome's menu counts: the page, opened as the home list opens it, asks the service to count the
 * gateway's hosts that the app holds from an earlier listing, and shows the count on the host entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GWHomeCountsTest {

	@Test
	public void hostEntryShowsTheHostCount() throws Exception {
		GatewayPages on = new GatewayPages();
		try {
			// two hosts of the gateway, as GatewayManager stores a host listing
			List<AccessEntry> hosts = new ArrayList<>();
			for (String mac : new String[] { "00:11:22:33:44:01", "00:11:22:33:44:02" }) {
				AccessEntry host = new AccessEntry();
				// name holds the gateway's DID, which ties the host rows to this gateway.
				host.name = GatewayPages.DID;
				host.mac = mac;
				host.category = BlacklistMode.values()[0];
				host.accessType = BlockState.values()[0];
				hosts.add(host);
			}
			new HostDao(RuntimeEnvironment.getApplication()).saveHosts(hosts);

			GWHome page = Robolectric.buildActivity(GWHome.class, GatewayPages.home()).setup().get();
			// The label plus the count in brackets, as the entry shows it.
			String shown = page.getString(R.string.internet_equipment) + "(2)";
			HostLogin.await(() -> tags(page).contains(shown));
		} finally {
			on.close();
		}
	}

	/** The texts of the menu entries' tags on the page. */
	private static List<String> tags(Activity page) {
		// Searches from the decor view, so every tag on the page is found wherever it sits.
		List<String> found = new ArrayList<>();
		collect(page.getWindow().getDecorView(), found);
		return found;
	}

	/**
	 * Walks depth first, adding the text of each option_item_tag and descending into every
	 * ViewGroup.
	 */
	private static void collect(View view, List<String> found) {
		if (view.getId() == R.id.option_item_tag) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
