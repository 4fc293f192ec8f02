/*
 * Runs Main with a hub on the account and checks the grid inside the hub's row of the device list,
 * first across a refresh and then across a round trip to a sub-device page. Gateway state is
 * staged before login: device info with a ZigBee capability, two _swSubDevT rows and one
 * _swSensorT row. The socket's page is then built from the intent Main started, and outlet 10 is
 * switched there. While Main is stopped, a third sub-device pairs; restarting Main must bring both
 * changes into its grid.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.main.Main;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.GatewayHost;

/**
 * Main's device list with an NE200 hub (type 9, a ZigBee radio): once the hub tells its device
 * information, its row's grid lists the hub's two sub-devices (_swSubDevT) beside its ZigBee sensor
 * (_swSensorT) and the add entry, and keeps them when Main fetches the sensors again (a sensor that
 * joins later shows beside them); a tap on the socket opens the socket's page. An outlet switched
 * on there and a sensor that pairs with the hub meanwhile show on Main's grid once Main is back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceGridTest {

	@Test
	public void gridListsTheSubDevices() throws Exception {
		HostLogin on = new HostLogin();
		// The hub logs in with its own account, and the user's roster lists it as type 9 with the
		// shared DID.
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, SubDevicePages.GW, "客厅", "9", SubDevicePages.DID);
		GatewayHost gw = new GatewayHost(on.host, "gw01", "gwpass");
		try {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", SubDevicePages.DID);
			info.put("Sver", "2.6.3.1");
			// Cap is stored base64, like the other encoded gateway fields.
			info.put("Cap", Base64.getEncoder().encodeToString("{\"b\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
			gw.set("_gwDevinf", info);
			// the socket's two outlets: 10 off, 11 on
			for (String[] sub : new String[][] { { "21", "20003", "插座", "[{\"Kid\":\"10\",\"Val\":\"0\"},{\"Kid\":\"11\",\"Val\":\"1\"}]" }, { "31", "10004", "温湿度", null } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Did", sub[0]);
				row.put("Code", sub[1]);
				row.put("Name", SubDevicePages.base64(sub[2]));
				if (sub[3] != null) {
					row.put("SubKey", SubDevicePages.base64(sub[3]));
				}
				gw.join("_swSubDevT", row);
			}
			gw.join("_swSensorT", sensor("S01", "门磁"));
			HostLogin.bind(on.login());
			ActivityController<Main> front = Robolectric.buildActivity(Main.class).setup();
			Main main = front.get();
			// Opens the device tab. The list fills only after the service answers, hence the wait
			// on its adapter.
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			ListView list = (ListView) main.findViewById(R.id.listView);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			// the hub's two sub-devices, its sensor and the add entry
			HostLogin.await(() -> grid(list).getAdapter().getCount() == 4);
			// a second sensor joins: Main's next fetch of the sensors shows it, the sub-devices stay
			gw.join("_swSensorT", sensor("S02", "红外"));
			// Count 5 is two sub-devices, two sensors and the add entry.
			HostLogin.await(() -> grid(list).getAdapter().getCount() == 5);
			GridView grid = grid(list);
			int socket = -1;
			// Only the first two tiles are searched, because the code expects the two sub-devices
			// ahead of the sensors and the add entry and casts them to NeSubDeviceRecord.
			for (int i = 0; i < 2; i++) {
				if ("21".equals(((NeSubDeviceRecord) grid.getAdapter().getItem(i)).getSubDid())) {
					socket = i;
				}
			}
			assertEquals("插座", ((NeSubDeviceRecord) grid.getAdapter().getItem(socket)).getName());
			// getView builds a fresh tile whose click handler is bound to that position, so
			// clicking it stands in for a tap without laying out the grid.
			grid.getAdapter().getView(socket, null, grid).findViewById(R.id.item_layout).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(SensorSocket.class.getName(), next.getComponent().getClassName());
			assertEquals("21", next.getStringExtra(IntentKey.subDid.getKey()));

			// outlet 10 switched on from the socket's page while a smoke sensor pairs with the hub
			front.pause().stop();
			ActivityController<SensorSocket> socketPage = Robolectric.buildActivity(SensorSocket.class, next).setup();
			SensorSocket page = socketPage.get();
			SubDevicePages.row((ListView) page.findViewById(R.id.listView), 0).findViewById(R.id.item_image).performClick();
			HostLogin.await(() -> !page.isProgressShowing());
			assertTrue(SubDevicePages.decode(gw.row("_swSubDevT", "21").get("SubKey")).contains("{\"Kid\":\"10\",\"Val\":\"1\"}"));
			socketPage.pause().stop().destroy();
			Map<String, String> smoke = new LinkedHashMap<>();
			smoke.put("Did", "41");
			smoke.put("Code", "10003");
			// pair reports the new device to the user's address while Main is stopped, so Main can
			// only learn of it after it returns.
			gw.pair(HostLogin.jid(HostLogin.USER), smoke);
			// back on Main, its grid fetches the hub's sub-devices again: the new sensor, and the outlet on
			front.restart().resume();
			// The tile text joins the outlet's label and its on-state label with one space. Both
			// come from resources, so the check holds in any locale.
			String on10 = main.getString(R.string.socket_id_10) + " " + main.getString(R.string.subdev_soket_value_1);
			// Count 6 adds the paired smoke device to the five tiles above.
			HostLogin.await(() -> grid(list).getAdapter().getCount() == 6 && tile(list, "21").contains(on10));
		} finally {
			on.host.stop();
			gw.close();
		}
	}

	/**
	 * Builds a minimal _swSensorT row. Name is plain text here, unlike the base64 names of
	 * _swSubDevT.
	 */
	private static Map<String, String> sensor(String did, String name) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("Did", did);
		row.put("Dtype", "1");
		row.put("Name", name);
		return row;
	}

	/** The text under a sub-device's tile, as the user reads it. */
	private static String tile(ListView list, String subDid) {
		// Returns an empty string when no record has that id, so a wait on contains keeps polling
		// instead of failing.
		GridView grid = grid(list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			if (item instanceof NeSubDeviceRecord && subDid.equals(((NeSubDeviceRecord) item).getSubDid())) {
				return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_desc)).getText().toString();
			}
		}
		return "";
	}

	private static GridView grid(ListView list) {
		// Always reads the first device row, which is the hub's because it is the only roster
		// item. A new view is built on each call, so counts reflect the adapter's current data.
		View row = list.getAdapter().getView(0, null, list);
		return (GridView) row.findViewById(R.id.item_grid);
	}
}
