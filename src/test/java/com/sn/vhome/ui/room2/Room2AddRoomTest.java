/*
 * Walks the rooms tab's add menu. The test opens Main, finds MainRoomFragment through rooms, taps
 * the fragment's add icon, picks an entry with RoomPages.pickMenu, and builds the page that Main
 * started with open. A floor is added first, then two rooms, each checked against the blank-name
 * rule before it is named. Every check waits on rows in the fragment's view, which is taken once
 * at the start, so that view must remain the one being updated.
 */
package com.sn.vhome.ui.room2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.main.MainRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Rooms tab: the title bar's add menu (CommonMenu, request 255) reaches the rooms fragment; "add floor"
 * adds a floor, "add room" opens Room2AddRoom, which lays out its background grid, refuses a blank name,
 * and adds two rooms on that floor; both show in the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Room2AddRoomTest {

	/**
	 * Takes the page Main started with a plain start, not one the menu opened for a result, and
	 * fails if it is of another type.
	 */
	private static <T extends android.app.Activity> T open(Main main, Class<T> type) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Searches the fragments the support manager holds; the result is null until the rooms
	 * fragment has been added.
	 */
	static MainRoomFragment rooms(Main main) {
		for (android.support.v4.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown instanceof MainRoomFragment) {
				return (MainRoomFragment) shown;
			}
		}
		return null;
	}

	@Test
	public void floorAndTwoRoomsAreAddedFromTheAddMenu() throws Exception {
		RoomPages on = new RoomPages();
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container1).findViewById(R.id.tab_btn).performClick();
			HostLogin.await(() -> rooms(main) != null && rooms(main).isVisible());
			View tab = rooms(main).getView();
			// Retried under await because tapIcon returns false until the add icon is shown.
			HostLogin.await(() -> RoomPages.tapIcon(tab, R.drawable.titlebar_ic_add));
			RoomPages.pickMenu(main, 0);
			Room2AddFloor floor = open(main, Room2AddFloor.class);
			((EditText) floor.findViewById(R.id.editText)).setText("一楼");
			assertTrue(RoomPages.tapIcon(floor.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			HostLogin.await(() -> RoomPages.row(tab, R.id.item_floor_name, "一楼") != null);

			for (String name : new String[] {"卧室", "书房"}) {
				assertTrue(RoomPages.tapIcon(tab, R.drawable.titlebar_ic_add));
				RoomPages.pickMenu(main, 1);
				Room2AddRoom room = open(main, Room2AddRoom.class);
				// Waits until the floor list has a selection, so the only thing missing on the
				// first confirm is the name.
				HostLogin.await(() -> room.floorAdapter.getSelectedId() != null);
				ShadowToast.reset();
				assertTrue(RoomPages.tapIcon(room.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
				// An empty name is refused with this toast and the page stays open.
				assertEquals(room.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
				assertFalse(room.isFinishing());
				room.nameEdit.setText(name);
				assertTrue(RoomPages.tapIcon(room.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
				HostLogin.await(room::isFinishing);
				// Both rooms go on the floor added above, the one the page has selected.
				HostLogin.await(() -> RoomPages.row(tab, R.id.item_room_name, name) != null);
			}
			// Adding the second room keeps the first one in the tab.
			assertTrue(RoomPages.row(tab, R.id.item_room_name, "卧室") != null);
		} finally {
			on.close();
		}
	}
}
