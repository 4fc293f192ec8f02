/*
 * Checks that Main's device list shows a gateway's ZigBee sensors in the grid of its row, and that
 * a sensor tile opens the matching page. Everything on the gateway is set before login: device
 * info with a ZigBee capability and two _swSensorT rows, of Dtype 1 and 5. After the device tab is
 * chosen, the test polls until the grid has three tiles. It then finds the door sensor by the name
 * on its tile and follows the intent Main starts.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.ns.DoorSensorOption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Main's device list with a gateway whose ZigBee radio keeps two sensors (_swSensorT): the
 * gateway's row lists them by name in its grid, and a tap on the door sensor opens its page, which
 * shows the sensor's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ZigbeeSensorGridTest {

	@Test
	public void gatewayRowListsItsSensors() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "9", "A45E60010203");
		GatewayHost gw = new GatewayHost(on.host, "gw01", "gwpass");
		try {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", "A45E60010203");
			info.put("Sver", "2.6.3.1");
			info.put("Cap", Base64.getEncoder().encodeToString("{\"b\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
			gw.set("_gwDevinf", info);
			// Sensor names are stored as plain text in _swSensorT, unlike _swSubDevT names.
			for (String[] sensor : new String[][] { { "S01", "1", "门磁" }, { "S02", "5", "红外" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Did", sensor[0]);
				row.put("Dtype", sensor[1]);
				row.put("Name", sensor[2]);
				gw.join("_swSensorT", row);
			}
			HostLogin.bind(on.login());
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// The second tab holds the device list. Its adapter appears only after the service
			// answers.
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			ListView list = (ListView) main.findViewById(R.id.listView);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			// the two sensors and the add entry
			HostLogin.await(() -> grid(list).getAdapter().getCount() == 3);
			GridView grid = grid(list);
			int door = -1;
			// Only indices 0 and 1 are searched, because index 2 is the add entry.
			for (int i = 0; i < 2; i++) {
				View item = grid.getAdapter().getView(i, null, grid);
				if ("门磁".equals(((TextView) item.findViewById(R.id.item_name)).getText().toString())) {
					door = i;
				}
			}
			// getView builds a detached tile bound to its position, and clicking its layout stands
			// in for a tap.
			grid.getAdapter().getView(door, null, grid).findViewById(R.id.item_layout).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(DoorSensorOption.class.getName(), next.getComponent().getClassName());
			DoorSensorOption page = Robolectric.buildActivity(DoorSensorOption.class, next).setup().get();
			// The door sensor page must stay open, and its nickname field must show the name from
			// the gateway's row.
			assertFalse(page.isFinishing());
			assertEquals("门磁", ((TextView) page.findViewById(R.id.sensor_nick)).getText().toString());
		} finally {
			on.host.stop();
			gw.close();
		}
	}

	private static GridView grid(ListView list) {
		// Always takes the first row, which belongs to the only gateway on the roster.
		View row = list.getAdapter().getView(0, null, list);
		return (GridView) row.findViewById(R.id.item_grid);
	}
}
