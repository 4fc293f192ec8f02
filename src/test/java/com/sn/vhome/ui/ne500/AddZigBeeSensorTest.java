/*
 * Drives the real screens from the launcher to a joined sensor against a CameraHost posing as a
 * type-9 hub's LAN interface. The home list leads to the hub page and its add entry, then the kind
 * dialog and the sensor add page. The host's pairing hook calls the gateway fixture's pair, so the
 * smoke sensor joins only once the app asks the hub to pair. The test then checks the closing
 * toast, the rename page's extras and that an add request reached the _swSubDevT table.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.ssdp.DeviceInfo;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.ui.rw7620.RW7620Main;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.CameraHost;

/**
 * Adding a ZigBee sensor to an NE200 hub: from the hub's page, its add entry offers a sensor; the
 * add button has the hub (found on this network) open its ZigBee network, a smoke sensor in reach
 * joins, and the page tells the sensor is added and offers to name it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddZigBeeSensorTest {

	@Test
	public void sensorInReachJoins() throws Exception {
		// SubDevicePages fixture for a device of type "9"; closed in the finally block.
		SubDevicePages on = new SubDevicePages("9");
		CameraHost lan = new CameraHost();
		lan.start();
		try {
			// the hub's interface on this network, found by the LAN search
			SsdpResponse answer = new SsdpResponse();
			answer.usn = SubDevicePages.DID;
			answer.host = lan.url().substring("http://".length(), lan.url().length() - 1);
			// the user's own hub (an answer that it is not owned takes it off the home list)
			answer.model = new DeviceInfo();
			answer.model.deviceType = 9;
			answer.model.owned = true;
			DeviceSetupManager.getInstance(on.service).buildDeviceKey(answer);
			Map<String, String> smoke = new LinkedHashMap<>();
			smoke.put("Did", "41");
			smoke.put("Code", "10003");
			// Runs when the host receives a pairing request: the fixture's gateway pairs the smoke
			// row (Did 41, Code 10003) for the user.
			lan.onPairing(() -> {
				try {
					on.gateway.pair(HostLogin.jid(HostLogin.USER), smoke);
				} catch (java.io.IOException e) {
					// An IOException in the hook becomes an AssertionError, so a failed pair fails
					// the test.
					throw new AssertionError(e);
				}
			});

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> main.findViewById(R.id.home_listview) != null);
			ListView list = (ListView) main.findViewById(R.id.home_listview);
			// More than one entry is awaited before tapping position 0, the hub.
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
			list.performItemClick(null, 0, 0);
			NE500Home hub = Robolectric.buildActivity(NE500Home.class, shadowOf(main).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) hub.findViewById(R.id.gridView);
			HostLogin.await(() -> grid.getAdapter().getCount() >= 3);
			// The add entry is the grid's last item, so with host, chat and add it sits at index 2
			// or later.
			int add = grid.getAdapter().getCount() - 1;
			assertEquals("ITEM_ADD", grid.getAdapter().getItem(add));
			grid.getAdapter().getView(add, null, grid).findViewById(R.id.item_layout).performClick();
			DialogSubAddType kinds = Robolectric.buildActivity(DialogSubAddType.class, shadowOf(hub).getNextStartedActivity()).setup().get();
			// The sensor item is tapped only once the dialog has found a ZigBee sensor kind.
			HostLogin.await(() -> kinds.hasZigBeeSensor);
			kinds.findViewById(R.id.add_sensor_item).performClick();

			AddZigBeeSensor page = Robolectric.buildActivity(AddZigBeeSensor.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
			page.findViewById(R.id.add_sensor_btn).performClick();
			// The add page finishes once the sensor has joined; the toast and the rename intent
			// are read afterwards.
			HostLogin.await(page::isFinishing);
			assertEquals(page.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
			Intent rename = shadowOf(page).getNextStartedActivity();
			assertEquals(Ne500SensorRename.class.getName(), rename.getComponent().getClassName());
			// The rename page gets the joined sensor's Did 41 and Code 10003.
			assertEquals("41", rename.getStringExtra(IntentKey.subDid.getKey()));
			assertEquals("10003", rename.getStringExtra(IntentKey.code.getKey()));
			assertTrue(lan.requests().stream().anyMatch(r -> "_swSubDevT".equals(r.get("table")) && "add".equals(r.get("type"))));
		} finally {
			lan.stop();
			on.close();
		}
	}
}
