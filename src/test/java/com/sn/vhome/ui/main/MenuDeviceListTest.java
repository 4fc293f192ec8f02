/*
 * Logs gw01 in with a Name in its _gwDevinf, then long-presses the left part of its row on Main.
 * The test follows each started intent, first to MenuDeviceList and then, through the menu's
 * rename pick button, to GWRename. The rename page must open with the current name. After a new
 * name is confirmed, the test waits until both the gateway's _gwDevinf Name and Main's list show
 * it.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.gateway.GWRename;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * A device row's menu on Main: a long press opens MenuDeviceList for the gateway; its rename opens
 * GWRename with the gateway's name, and the name confirmed there reaches the gateway and the row.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDeviceListTest {

	@Test
	public void longPressMenuRenamesTheGateway() throws Exception {
		MainDevices on = new MainDevices();
		GatewayHost gw1 = on.gateway("gw01", MainDevices.DID1, "{}");
		// Set after gateway() has filled _gwDevinf; the rename page is expected to show this Name.
		gw1.set("_gwDevinf", Collections.singletonMap("Name", "客厅"));
		try {
			Main main = on.open();
			HostLogin.await(() -> on.row("客厅") != null);
			on.row("客厅").findViewById(R.id.item_left).performLongClick();
			Intent menu = shadowOf(main).getNextStartedActivity();
			assertEquals(MenuDeviceList.class.getName(), menu.getComponent().getClassName());
			MenuDeviceList page = Robolectric.buildActivity(MenuDeviceList.class, menu).setup().get();
			// The rename entry is the pick_btn inside dialog_pick_rename.
			page.findViewById(R.id.dialog_pick_rename).findViewById(R.id.pick_btn).performClick();
			Intent rename = shadowOf(page).getNextStartedActivity();
			assertEquals(GWRename.class.getName(), rename.getComponent().getClassName());

			GWRename renamePage = Robolectric.buildActivity(GWRename.class, rename).setup().get();
			EditText input = (EditText) renamePage.findViewById(R.id.gw_rename_input);
			assertEquals("客厅", input.getText().toString());
			input.setText("餐厅");
			renamePage.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			// One await covers both ends: the gateway's table must hold the new Name, and Main
			// must show a row with it.
			HostLogin.await(() -> "餐厅".equals(gw1.get("_gwDevinf").get("Name")) && on.row("餐厅") != null);
		} finally {
			gw1.close();
			on.close();
		}
	}
}
