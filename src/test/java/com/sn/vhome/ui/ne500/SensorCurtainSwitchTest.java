/*
 * Works curtain 1 of a two-curtain switch (51) while a second switch (52) is joined. Each tap must
 * show progress, hide it once the gateway has the command, and swap the row's drawable. The
 * gateway's row must hold the new value for Kid 1 and keep Kid 2 at 1.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A curtain switch with two curtains: its page, opened from the listing, shows both; a tap on the
 * first opens that curtain at the gateway, which keeps the second as it was, and the page shows it
 * open once the command is done; a second tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorCurtainSwitchTest {

	@Test
	public void curtainOpensAndCloses() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			// Curtain 1 closed (0) and curtain 2 open (1).
			on.join("51", "30002", "窗帘", "[{\"Kid\":\"1\",\"Val\":\"0\"},{\"Kid\":\"2\",\"Val\":\"1\"}]");
			on.join("52", "30002", "纱帘", "[{\"Kid\":\"1\",\"Val\":\"1\"}]");
			List<NeSubDeviceRecord> listed = on.list();
			SensorCurtainSwitch page = on.open(SubDevicePages.find(listed, "51"));
			ListView list = (ListView) page.findViewById(R.id.listView);
			// Two rows, one for each of 51's curtains; 52's single curtain is not listed.
			assertEquals(2, list.getAdapter().getCount());

			// The first pass opens the curtain (1), the second closes it (0), each from the state
			// the pass before left.
			for (String state : new String[] { "1", "0" }) {
				// The row is fetched again each time, since the list may rebuild its views when
				// the state comes back.
				SubDevicePages.row(list, 0).findViewById(R.id.item_image).performClick();
				// Progress shows at once on the tap, and its end marks the command as done.
				assertTrue(page.isProgressShowing());
				HostLogin.await(() -> !page.isProgressShowing());
				ImageView curtain = (ImageView) SubDevicePages.row(list, 0).findViewById(R.id.item_image);
				assertEquals("1".equals(state) ? R.drawable.sensor_curtain_ic_open : R.drawable.sensor_curtain_ic_close,
						shadowOf(curtain.getDrawable()).getCreatedFromResId());
				String keys = SubDevicePages.decode(on.gateway.row("_swSubDevT", "51").get("SubKey"));
				assertTrue(keys, keys.contains("{\"Kid\":\"1\",\"Val\":\"" + state + "\"}"));
				assertTrue(keys, keys.contains("{\"Kid\":\"2\",\"Val\":\"1\"}"));
			}
		} finally {
			on.close();
		}
	}
}
