/*
 * Checks Main2's home tab against a roster of one gateway and two cameras. All three entries are
 * listed, and a tap on the gateway opens GWHome while a tap on a camera opens LiveCamPlayer2 with
 * the camera's did. The title bar refresh, done after NsdpService is bound, starts spinning at
 * once and stops once the roster and the LAN search have come back. Rows are found by node id
 * through at(), so the test does not depend on their order.
 */
package com.sn.vhome.ui.main_out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.ui.gateway.GWHome;
import com.sn.vhome.ui.ipc.LiveCamPlayer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Main2's home tab: the account's gateway and its two cameras are listed, a tap opens each one's
 * page, and the title bar's refresh spins until the list has come again.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2HomeTest {

	/**
	 * Returns the position of the first Device2 row whose nid matches, or −1. Non-device rows are
	 * skipped, so for rows [header, gw01, cam01] the gateway's jid gives 1.
	 */
	static int at(ListView list, String nid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Device2 && nid.equals(((Device2) item).nid)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void homeListsTheGatewayAndItsDevices() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam01"), "门口", "31", "C0FFEE000001");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("cam02"), "后院", "31", "C0FFEE000002");
		try {
			// Logs in with the roster above and binds the NexucService that Main2 talks to.
			NexucService service = HostLogin.bind(on.login());

			Main2 page = Robolectric.buildActivity(Main2.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
			HomeFragment home = (HomeFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			ListView list = (ListView) page.findViewById(R.id.home_listview);
			HostLogin.await(() -> at(list, HostLogin.jid("gw01")) >= 0 && at(list, HostLogin.jid("cam01")) >= 0 && at(list, HostLogin.jid("cam02")) >= 0);
			// the LAN service is not up yet: the list is loaded once the devices found so far are handed to it (notifyLoaded)
			HostLogin.await(() -> !home.loadingView.isLoading());

			int gw = at(list, HostLogin.jid("gw01"));
			// The clicked view is null; the position is passed as both position and id.
			list.performItemClick(null, gw, gw);
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(GWHome.class.getName(), next.getComponent().getClassName());
			int cam = at(list, HostLogin.jid("cam02"));
			list.performItemClick(null, cam, cam);
			next = shadowOf(page).getNextStartedActivity();
			assertEquals(LiveCamPlayer2.class.getName(), next.getComponent().getClassName());
			// A camera's row passes its device id, here the cam02 roster entry's "C0FFEE000002".
			assertEquals("C0FFEE000002", next.getStringExtra(IntentKey.did.getKey()));

			// refresh, the LAN service up: the roster is asked again, and the LAN search after it ends the spinning
			HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
			home.loadingView.imageView.performClick();
			// The spinning starts during the click itself, before any answer arrives.
			assertTrue(home.loadingView.isLoading());
			HostLogin.await(() -> !home.loadingView.isLoading());
			// The gateway is still listed after the refresh.
			assertTrue(at(list, HostLogin.jid("gw01")) >= 0);
		} finally {
			on.host.stop();
		}
	}
}
