/*
 * Checks that one outlet of a smart socket toggles at the gateway without touching its sibling
 * outlet. Two sockets join, and the first is opened from the listing. The loop taps outlet row 0
 * twice, expecting state 1 and then 0. After each tap it waits for the progress indicator to
 * clear, then reads the outlet's selected flag and the gateway's decoded SubKey.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A smart socket under the gateway: the page opened from the listing shows its two outlets; a tap
 * on one switches it on at the gateway, which keeps the other outlet as it was, and the outlet
 * shows on as soon as the command is done; a second tap switches it off.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSocketTest {
	/**
	 * Outlet 10 starts off and outlet 11 on, so the first tap has something to switch on and 11
	 * can be checked as left unchanged.
	 */
	private static final String KEYS = "[{\"Kid\":\"10\",\"Val\":\"0\"},{\"Kid\":\"11\",\"Val\":\"1\"}]";

	@Test
	public void outletSwitchesOnAndOff() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			on.join("21", "20003", "插座", KEYS);
			on.join("22", "20003", "台灯", "[{\"Kid\":\"10\",\"Val\":\"1\"}]");
			List<NeSubDeviceRecord> listed = on.list();
			assertEquals(2, listed.size());
			SensorSocket page = on.open(SubDevicePages.find(listed, "21"));
			ListView list = (ListView) page.findViewById(R.id.listView);
			assertEquals(2, list.getAdapter().getCount());

			// Each pass looks row 0 up again after the wait instead of reusing the view it
			// clicked.
			for (String state : new String[] { "1", "0" }) {
				SubDevicePages.row(list, 0).findViewById(R.id.item_image).performClick();
				assertTrue(page.isProgressShowing());
				HostLogin.await(() -> !page.isProgressShowing());
				View outlet = SubDevicePages.row(list, 0).findViewById(R.id.item_image);
				assertEquals("1".equals(state), outlet.isSelected());
				String keys = SubDevicePages.decode(on.gateway.row("_swSubDevT", "21").get("SubKey"));
				assertTrue(keys, keys.contains("{\"Kid\":\"10\",\"Val\":\"" + state + "\"}"));
				assertTrue(keys, keys.contains("{\"Kid\":\"11\",\"Val\":\"1\"}"));
			}
			// The other socket's keys never held a 0, so finding no 0 there means its row was left
			// alone.
			assertFalse(SubDevicePages.decode(on.gateway.row("_swSubDevT", "22").get("SubKey")).contains("\"0\""));
		} finally {
			on.close();
		}
	}
}
