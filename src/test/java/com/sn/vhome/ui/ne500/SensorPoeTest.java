/*
 * Opens a two-port PoE switch (71) from the full sub-device list, listAll, while a socket is also
 * joined. Each tap on port 1's check must send 1, then 0, to the gateway, with Kid 2 kept at 1.
 * Once the answer is in, the check and the port strip's image must show the state. A five-port
 * switch (72) must then open with all five ports listed.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A PoE switch with two ports: its page, opened from the gateway's sub-devices, shows both (Lan1,
 * Lan2); a tap
 * on the first port's switch turns its power on at the gateway, a second tap off, while the
 * second port keeps its power. A switch with more ports than the page has rows opens too, all its
 * ports listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorPoeTest {

	@Test
	public void portPowerTurnsOnAndOff() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			on.join("71", "20013", "PoE", "[{\"Kid\":\"1\",\"Val\":\"0\"},{\"Kid\":\"2\",\"Val\":\"1\"}]");
			on.join("21", "20003", "插座", "[{\"Kid\":\"10\",\"Val\":\"0\"}]");
			// The switch is found through listAll.
			SensorPoe page = on.open(SubDevicePages.find(on.listAll(), "71"));
			ListView list = (ListView) page.findViewById(R.id.listView);
			assertEquals(2, list.getAdapter().getCount());
			// The port strip shows one row per port: Lan2 at index 1 visible, index 2 hidden.
			ViewGroup ports = (ViewGroup) page.findViewById(R.id.item_sockets);
			assertEquals("Lan2", ((TextView) ports.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
			assertEquals(View.VISIBLE, ports.getChildAt(1).getVisibility());
			assertEquals(View.GONE, ports.getChildAt(2).getVisibility());

			for (String state : new String[] { "1", "0" }) {
				// The first pass turns port 1 on (1), the second off (0).
				SubDevicePages.row(list, 0).findViewById(R.id.item_check).performClick();
				assertTrue(page.isProgressShowing());
				HostLogin.await(() -> !page.isProgressShowing());
				String keys = SubDevicePages.decode(on.gateway.row("_swSubDevT", "71").get("SubKey"));
				assertTrue(keys, keys.contains("{\"Kid\":\"1\",\"Val\":\"" + state + "\"}"));
				assertTrue(keys, keys.contains("{\"Kid\":\"2\",\"Val\":\"1\"}"));
				// The check and the strip's image follow the state only after the answer is in, so
				// both are awaited.
				HostLogin.await(() -> "1".equals(state) == SubDevicePages.row(list, 0).findViewById(R.id.item_check).isSelected()
						&& "1".equals(state) == ports.getChildAt(0).findViewById(R.id.item_image).isSelected());
			}

			// Five ports, each at 0 but the fifth.
			on.join("72", "20013", "PoE 5", "[{\"Kid\":\"1\",\"Val\":\"0\"},{\"Kid\":\"2\",\"Val\":\"0\"},{\"Kid\":\"3\",\"Val\":\"0\"},"
					+ "{\"Kid\":\"4\",\"Val\":\"0\"},{\"Kid\":\"5\",\"Val\":\"1\"}]");
			SensorPoe five = on.open(SubDevicePages.find(on.listAll(), "72"));
			ViewGroup fiveRows = (ViewGroup) five.findViewById(R.id.item_sockets);
			assertEquals(5, ((ListView) five.findViewById(R.id.listView)).getAdapter().getCount());
			// The strip's last row is labelled Lan plus the strip's row count.
			assertEquals("Lan" + fiveRows.getChildCount(),
					((TextView) fiveRows.getChildAt(fiveRows.getChildCount() - 1).findViewById(R.id.item_text)).getText().toString());
		} finally {
			on.close();
		}
	}
}
