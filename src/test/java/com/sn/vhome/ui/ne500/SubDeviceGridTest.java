package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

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

import host.GatewayHost;

/**
 * Main's device list with an NE200 hub (type 9, a ZigBee radio): once the hub tells its device
 * information, its row's grid lists the hub's two sub-devices (_swSubDevT) beside its ZigBee sensor
 * (_swSensorT) and the add entry, and keeps them when Main fetches the sensors again (a sensor that
 * joins later shows beside them); a tap on the socket opens the socket's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceGridTest {

	@Test
	public void gridListsTheSubDevices() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, SubDevicePages.GW, "客厅", "9", SubDevicePages.DID);
		GatewayHost gw = new GatewayHost(on.host, "gw01", "gwpass");
		try {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", SubDevicePages.DID);
			info.put("Sver", "2.6.3.1");
			info.put("Cap", Base64.getEncoder().encodeToString("{\"b\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
			gw.set("_gwDevinf", info);
			for (String[] sub : new String[][] { { "21", "20003", "插座" }, { "31", "10004", "温湿度" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Did", sub[0]);
				row.put("Code", sub[1]);
				row.put("Name", SubDevicePages.base64(sub[2]));
				gw.join("_swSubDevT", row);
			}
			gw.join("_swSensorT", sensor("S01", "门磁"));
			HostLogin.bind(on.login());
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			ListView list = (ListView) main.findViewById(R.id.listView);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			// the hub's two sub-devices, its sensor and the add entry
			HostLogin.await(() -> grid(list).getAdapter().getCount() == 4);
			// a second sensor joins: Main's next fetch of the sensors shows it, the sub-devices stay
			gw.join("_swSensorT", sensor("S02", "红外"));
			HostLogin.await(() -> grid(list).getAdapter().getCount() == 5);
			GridView grid = grid(list);
			int socket = -1;
			for (int i = 0; i < 2; i++) {
				if ("21".equals(((NeSubDeviceRecord) grid.getAdapter().getItem(i)).getSubDid())) {
					socket = i;
				}
			}
			assertEquals("插座", ((NeSubDeviceRecord) grid.getAdapter().getItem(socket)).getName());
			grid.getAdapter().getView(socket, null, grid).findViewById(R.id.item_layout).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(SensorSocket.class.getName(), next.getComponent().getClassName());
			assertEquals("21", next.getStringExtra(IntentKey.subDid.getKey()));
		} finally {
			on.host.stop();
			gw.close();
		}
	}

	private static Map<String, String> sensor(String did, String name) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("Did", did);
		row.put("Dtype", "1");
		row.put("Name", name);
		return row;
	}

	private static GridView grid(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		return (GridView) row.findViewById(R.id.item_grid);
	}
}
