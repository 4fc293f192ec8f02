/*
 * Exercises a floor's long-press menu on the floors page reached from Main's fourth tab, using a
 * RoomPages gateway with one floor holding one room. menu() long-presses a floor row and takes the
 * MenuFloor started for a result. next() taps one of the menu's items and builds the page it
 * opens. Rename, add and delete run in that order on the same floors page. Each is checked by
 * waiting for the floor's name to appear or disappear.
 */
package com.sn.vhome.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.base.FragmentLoader;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.room2.RoomPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A floor's menu (MenuFloor, a long press on the floor on the home page of Main's info tab): its rename
 * (FloorRename) and add floor (AddFloor, which asks for a name) change the gateway's floors, and its delete
 * takes the floor off the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFloorTest {

	/**
	 * Waits for the floor's row because the page lists floors asynchronously; the long press goes
	 * to the row's view_floor.
	 */
	private static MenuFloor menu(FragmentLoader home, String floor) {
		View page = home.getWindow().getDecorView();
		HostLogin.await(() -> RoomPages.row(page, R.id.item_floor_name, floor) != null);
		RoomPages.row(page, R.id.item_floor_name, floor).findViewById(R.id.view_floor).performLongClick();
		return RoomPages.openedForResult(home, MenuFloor.class);
	}

	private static <T extends android.app.Activity> T next(MenuFloor menu, int item, Class<T> type) {
		// Each menu item is a row, and its pick_btn is what gets tapped.
		menu.findViewById(item).findViewById(R.id.pick_btn).performClick();
		// The menu closes as it opens the next page, and the started intent is checked for the
		// expected class before it is built.
		assertTrue(menu.isFinishing());
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(type.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(type, open).setup().get();
	}

	@Test
	public void floorIsRenamedAddedAndDeletedFromItsMenu() throws Exception {
		RoomPages on = new RoomPages("9", "{\"b\":\"1\"}");
		try {
			// One floor with one room, so the floors page has a row to press.
			on.floorWithRooms("一楼", "卧室");
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// The button of tab_container4 opens the info tab, whose floors item starts
			// FragmentLoader with the floors page.
			main.findViewById(R.id.tab_container4).findViewById(R.id.tab_btn).performClick();
			HostLogin.await(() -> main.findViewById(R.id.info_floor_item) != null && main.findViewById(R.id.info_floor_item).isShown());
			main.findViewById(R.id.info_floor_item).performClick();
			FragmentLoader home = Robolectric.buildActivity(FragmentLoader.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// The decor view is kept so rows can be searched after each change.
			View page = home.getWindow().getDecorView();

			FloorRename rename = next(menu(home, "一楼"), R.id.dialog_pick_rename, FloorRename.class);
			EditText input = (EditText) rename.findViewById(R.id.rename_input);
			// Rename opens with the current name already filled in.
			assertEquals("一楼", input.getText().toString());
			input.setText("楼上");
			assertTrue(RoomPages.tapIcon(rename.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			// The new name appears on the floors page without reopening it.
			HostLogin.await(() -> RoomPages.row(page, R.id.item_floor_name, "楼上") != null);

			// The menu is reopened on the renamed floor, because the old name no longer has a row.
			AddFloor add = next(menu(home, "楼上"), R.id.dialog_pick_add_floor, AddFloor.class);
			ShadowToast.reset();
			// Confirming with an empty name is refused with the please-input-name toast.
			assertTrue(RoomPages.tapIcon(add.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			assertEquals(add.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
			add.nameEdit.setText("楼下");
			assertTrue(RoomPages.tapIcon(add.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			HostLogin.await(() -> RoomPages.row(page, R.id.item_floor_name, "楼下") != null);

			MenuFloor delete = menu(home, "楼下");
			// Delete opens no page; the menu's result is handed back to the floors page through
			// returnResult.
			delete.findViewById(R.id.dialog_pick_delete).findViewById(R.id.pick_btn).performClick();
			RoomPages.returnResult(home, delete);
			HostLogin.await(() -> RoomPages.row(page, R.id.item_floor_name, "楼下") == null);
			// Only the deleted floor goes; the renamed floor stays.
			assertNotNull(RoomPages.row(page, R.id.item_floor_name, "楼上"));
		} finally {
			on.close();
		}
	}
}
