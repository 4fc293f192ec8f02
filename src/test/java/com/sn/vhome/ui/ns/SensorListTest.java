/*
 * Seeds two sensors in the plug's _swSensorT table and opens SensorList from the home page's
 * sensors entry. It then checks both the page's sensors list and the count of the ListView's
 * adapter.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug's sensors (NS sensor list): from the plug's page, its sensors entry lists the two door
 * and beam sensors the plug keeps (_swSensorT).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorListTest {

	@Test
	public void plugListsItsSensors() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			for (String[] sensor : new String[][] { { "S01", "1", "门磁" }, { "S02", "5", "红外" } }) {
				// Did is read back as the device name and Name as the product id, as the
				// assertions below show.
				pages.plug.join("_swSensorT", PlugPages.row("Did", sensor[0], "Dtype", sensor[1], "Name", sensor[2]));
			}
			NSHomePage home = pages.home();
			home.findViewById(R.id.ns_view_pager_select_sensor).performClick();
			SensorList page = Robolectric.buildActivity(SensorList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> page.sensors.size() == 2);
			assertEquals("S01", page.sensors.get(0).getDeviceName());
			assertEquals("红外", page.sensors.get(1).getProductId());
			// The adapter reports three rows for two sensors, one more than the sensors list
			// holds.
			assertEquals(3, ((ListView) page.findViewById(R.id.sensor_list)).getAdapter().getCount());
		} finally {
			pages.close();
		}
	}
}
