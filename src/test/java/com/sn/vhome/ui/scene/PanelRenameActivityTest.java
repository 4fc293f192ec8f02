/*
 * Walks the rename path for panels. Two panels are joined, SmartFamily lists them after a refresh,
 * and each panel row's long-press menu starts PanelRenameActivity from the intent SmartFamily
 * recorded. The first page opened only checks the room label shown for a panel whose Ico is 2. The
 * second renames 客厅面板: a name with a space is refused with a toast and the page stays open, while
 * a name without one is written in encoded form to the gateway's _shPanel row and then listed on
 * SmartFamily.
 */
package com.sn.vhome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main_out.SmartFamily;
import com.sn.vhome.ui.room2.RoomPages;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Renaming a panel: its menu on the smart home page opens PanelRenameActivity, which refuses a name with
 * a space; the new name is kept by the gateway and shown on the smart home page.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelRenameActivityTest {

	@Test
	public void panelIsRenamedOnTheGateway() throws Exception {
		RoomPages on = new RoomPages();
		try {
			on.gateway.join("_shPanel", PanelActivityTest.panel("1", "客厅面板"));
			Map<String, String> living = PanelActivityTest.panel("2", "大厅面板");
			// Ico is the only field changed from the helper's default of 1, so the label checked
			// below comes from this value.
			living.put("Ico", "2");
			on.gateway.join("_shPanel", living);
			SmartFamily family = Robolectric.buildActivity(SmartFamily.class).setup().get();
			View list = family.getWindow().getDecorView();
			assertTrue(RoomPages.tapIcon(list, R.drawable.titlebar_ic_refresh));
			HostLogin.await(() -> RoomPages.row(list, R.id.name, "客厅面板") != null);

			// a living-room panel's page names its room type
			HostLogin.await(() -> RoomPages.row(list, R.id.name, "大厅面板") != null);
			RoomPages.row(list, R.id.name, "大厅面板").findViewById(R.id.device_item).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_rename).performClick();
			// The menu click only records the start, so the page is built from the family page's
			// record of started activities.
			PanelRenameActivity livingPage = Robolectric.buildActivity(PanelRenameActivity.class,
					shadowOf(family).getNextStartedActivity()).setup().get();
			assertEquals("客厅", ((TextView) livingPage.findViewById(R.id.ico_des)).getText().toString());
			livingPage.finish();

			// getNextStartedActivity already consumed the first rename intent, so the one read
			// below belongs to this second panel.
			RoomPages.row(list, R.id.name, "客厅面板").findViewById(R.id.device_item).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_rename).performClick();
			Intent open = shadowOf(family).getNextStartedActivity();
			assertEquals(PanelRenameActivity.class.getName(), open.getComponent().getClassName());
			PanelRenameActivity page = Robolectric.buildActivity(PanelRenameActivity.class, open).setup().get();
			assertEquals("客厅面板", page.nameView.getText().toString());

			// Reset so that the toast read next can only come from the refused name below.
			ShadowToast.reset();
			page.nameView.setText("书房 面板");
			assertTrue(RoomPages.tapIcon(page.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			assertEquals(page.getString(R.string.input_new_name_hint), ShadowToast.getTextOfLatestToast());
			// A refused name must leave the page open so the user can correct it.
			assertFalse(page.isFinishing());
			page.nameView.setText("书房面板");
			assertTrue(RoomPages.tapIcon(page.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			HostLogin.await(page::isFinishing);
			// The gateway keeps Name Base64-encoded, so the stored value is compared against
			// encoded rather than the plain text.
			assertEquals(PanelActivityTest.encoded("书房面板"), on.gateway.row("_shPanel", "1").get("Name"));
			HostLogin.await(() -> RoomPages.row(list, R.id.name, "书房面板") != null);
		} finally {
			on.close();
		}
	}
}
