/*
 * Tests that a room's background choice persists. openRoom goes from the main page's first tab to
 * a room's Room2Activity, and shown reads the background of the room on the current pager page.
 * The test picks a background in DialogRoomBg, hands the result back, and checks it both on the
 * open page and on a page opened afresh. Room2ActivityResTest reuses openRoom.
 */
package com.sn.vhome.ui.room2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.room.DialogRoomBg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A room's page (Room2Activity, from its row on the rooms tab): its menu's "change background" opens
 * DialogRoomBg; the background picked there is stored with the room and shown on the page, also when the
 * page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class Room2ActivityTest {

	/**
	 * Each call builds a new Main, so it also serves to reopen a room. The Room2Activity is built
	 * from the very intent Main started, with whatever extras Main put in it.
	 */
	static Room2Activity openRoom(String name) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.tab_container1).findViewById(R.id.tab_btn).performClick();
		HostLogin.await(() -> RoomPages.row(main.getWindow().getDecorView(), R.id.item_room_name, name) != null);
		// The row is a fresh adapter view, so the tap runs the click listener the adapter set on
		// view_room.
		RoomPages.row(main.getWindow().getDecorView(), R.id.item_room_name, name).findViewById(R.id.view_room).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Room2Activity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(Room2Activity.class, open).setup().get();
	}

	static BackgroundType shown(Room2Activity room) {
		// Fails with NullPointerException while the adapter has no room at the current position;
		// the test waits for a non-null room before its first call.
		return room.roomAdapter.getRoom(room.viewPager.getCurrentItem()).getBackgroundType();
	}

	@Test
	public void backgroundPickedIsKeptWithTheRoom() throws Exception {
		RoomPages on = new RoomPages();
		try {
			on.floorWithRooms("一楼", "卧室", "书房");
			Room2Activity room = openRoom("书房");
			HostLogin.await(() -> room.roomAdapter.getRoom(room.viewPager.getCurrentItem()) != null
					&& "书房".equals(room.roomAdapter.getRoom(room.viewPager.getCurrentItem()).getName()));
			assertTrue(RoomPages.tapIcon(room.getWindow().getDecorView(), R.drawable.titlebar_ic_more));
			// Index 2 is the third menu entry, the one that must open DialogRoomBg.
			RoomPages.pickMenu(room, 2);
			DialogRoomBg dialog = RoomPages.openedForResult(room, DialogRoomBg.class);
			GridView grid = (GridView) dialog.findViewById(R.id.gridView);
			// Grid position 2 is picked; getItem(2) below reads the same background type.
			grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_layout).performClick();
			assertTrue(RoomPages.tapIcon(dialog.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm_dark));
			RoomPages.returnResult(room, dialog);
			BackgroundType picked = (BackgroundType) grid.getAdapter().getItem(2);
			// Right after the result, the page still shows the old background, so the wait that
			// follows sees a real change arrive rather than a no-op.
			org.junit.Assert.assertNotEquals(picked, shown(room));
			HostLogin.await(() -> shown(room) == picked);

			// A second page, opened from a new Main, can only show the pick if it was stored with
			// the room.
			Room2Activity again = openRoom("书房");
			HostLogin.await(() -> again.roomAdapter.getRoom(again.viewPager.getCurrentItem()) != null && shown(again) == picked);
		} finally {
			on.close();
		}
	}
}
