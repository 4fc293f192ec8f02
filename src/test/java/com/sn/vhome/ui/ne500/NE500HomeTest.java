/*
 * Opens a type-9 hub from the home list with a two-outlet socket (21) and a temperature and
 * humidity sensor (31) joined. It checks the grid's order, host, the two sub-devices, then add,
 * and the header's count of two. It then taps the socket's grid cell and counts the outlets on the
 * socket page.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.rw7620.RW7620Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An NE200 hub (device type 9) in the home list: a tap opens its page, whose grid lists the hub's
 * two sub-devices between the host and chat entries and the add entry; a tap on the socket opens
 * the socket's page with its outlets.
 */
@RunWith(RobolectricTestRunner.class)
public class NE500HomeTest {

	@Test
	public void hubPageListsItsSubDevices() throws Exception {
		SubDevicePages on = new SubDevicePages("9");
		try {
			on.join("21", "20003", "插座", "[{\"Kid\":\"10\",\"Val\":\"0\"},{\"Kid\":\"11\",\"Val\":\"1\"}]");
			// A null key list: this sensor has no keys.
			on.join("31", "10004", "温湿度", null);

			RW7620Main main = Robolectric.buildActivity(RW7620Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			HostLogin.await(() -> main.findViewById(R.id.home_listview) != null);
			ListView list = (ListView) main.findViewById(R.id.home_listview);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
			list.performItemClick(null, 0, 0);
			NE500Home hub = Robolectric.buildActivity(NE500Home.class, shadowOf(main).getNextStartedActivity()).setup().get();

			GridView grid = (GridView) hub.findViewById(R.id.gridView);
			// Five entries: host, chat, the two sub-devices and the add entry.
			HostLogin.await(() -> grid.getAdapter().getCount() == 5);
			assertEquals("ITEM_HOST", grid.getAdapter().getItem(0));
			assertEquals("ITEM_ADD", grid.getAdapter().getItem(4));
			assertEquals(String.format(hub.getString(R.string.connect_device_cnt_desc), 2), ((TextView) hub.findViewById(R.id.top_desc1)).getText().toString());
			// The two sub-devices may come in either order, so the socket's position, 2 or 3, is
			// read from the record at 2.
			int socket = "21".equals(((NeSubDeviceRecord) grid.getAdapter().getItem(2)).getSubDid()) ? 2 : 3;

			// Measuring, laying out and populating the grid creates its child views; getChildAt
			// has nothing to return without them.
			grid.measure(0, 0);
			grid.layout(0, 0, 480, 1600);
			shadowOf(grid).populateItems();
			grid.getChildAt(socket).findViewById(R.id.item_layout).performClick();
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(SensorSocket.class.getName(), next.getComponent().getClassName());
			SensorSocket page = Robolectric.buildActivity(SensorSocket.class, next).setup().get();
			// Two outlets, one for each Kid in the socket's key list.
			assertEquals(2, ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount());
		} finally {
			on.close();
		}
	}
}
