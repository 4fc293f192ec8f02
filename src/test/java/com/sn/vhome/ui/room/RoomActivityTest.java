/*
 * Walks from Main's fourth tab through the floors item and FragmentLoader's room list into a
 * RoomActivity. There it enters edit mode, picks the fourth background in DialogRoomBg and
 * confirms. openRoom repeats the whole route each time, so the second visit builds a new
 * RoomActivity that must show the saved background. The RoomPages setup is closed in finally.
 */
package com.sn.vhome.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.room2.RoomPages;
import com.sn.vhome.ui.base.FragmentLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A room on the home page of Main's info tab (its floors item): the room opens RoomActivity; in its edit
 * mode (its foot showing the edit-mode buttons) the background picked (DialogRoomBg) is saved with the
 * room and shown when the room is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

	/**
	 * Each started intent's target is asserted before that activity is built, so a tap that opens
	 * the wrong page fails at that step and not in a later view lookup. The room is found by its
	 * name text, which must match what floorWithRooms made.
	 */
	static RoomActivity openRoom(String name) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.tab_container4).findViewById(R.id.tab_btn).performClick();
		HostLogin.await(() -> main.findViewById(R.id.info_floor_item) != null && main.findViewById(R.id.info_floor_item).isShown());
		main.findViewById(R.id.info_floor_item).performClick();
		Intent loader = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentLoader.class.getName(), loader.getComponent().getClassName());
		FragmentLoader home = Robolectric.buildActivity(FragmentLoader.class, loader).setup().get();
		// The room row appears only once the loader's list is filled, so the test waits for it
		// before tapping its view_room button.
		HostLogin.await(() -> RoomPages.row(home.getWindow().getDecorView(), R.id.item_room_name, name) != null);
		RoomPages.row(home.getWindow().getDecorView(), R.id.item_room_name, name).findViewById(R.id.view_room).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(RoomActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(RoomActivity.class, open).setup().get();
	}

	@Test
	public void backgroundIsSavedWithTheRoom() throws Exception {
		RoomPages on = new RoomPages("9", "{\"b\":\"1\"}");
		try {
			on.floorWithRooms("一楼", "卧室");
			RoomActivity room = openRoom("卧室");
			assertTrue(RoomPages.tapIcon(room.getWindow().getDecorView(), R.drawable.titlebar_ic_edit));
			assertEquals(EditMode.edit, room.uiState);
			// the edit-mode buttons take the foot's place of the view-mode ones
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// These checks hold only after the second of looper time above; earlier, the view-mode
			// buttons may still fill the foot.
			assertTrue(room.findViewById(R.id.btn_bg_edit).isShown());
			assertFalse(room.findViewById(R.id.btn_info).isShown());
			room.findViewById(R.id.btn_bg_edit).performClick();
			DialogRoomBg dialog = RoomPages.openedForResult(room, DialogRoomBg.class);
			GridView grid = (GridView) dialog.findViewById(R.id.gridView);
			// Position 3's view is built from the adapter and its item_layout clicked; getItem(3)
			// below must be the BackgroundType this click selected.
			grid.getAdapter().getView(3, null, grid).findViewById(R.id.item_layout).performClick();
			assertTrue(RoomPages.tapIcon(dialog.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm_dark));
			// returnResult passes the dialog's result on to room; without it room never learns of
			// the pick.
			RoomPages.returnResult(room, dialog);
			BackgroundType picked = (BackgroundType) grid.getAdapter().getItem(3);
			// The background view's tag holds the BackgroundType shown, which is how the test
			// reads the displayed background.
			assertEquals(picked, room.findViewById(R.id.iv_background).getTag());
			// Waiting for view mode after confirming means the room has left editing before it is
			// opened again.
			assertTrue(RoomPages.tapIcon(room.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			HostLogin.await(() -> room.uiState == EditMode.view);

			RoomActivity again = openRoom("卧室");
			// The tag is checked on a newly built activity, so a match shows the pick was kept
			// with the room and not just held by the first page.
			HostLogin.await(() -> again.findViewById(R.id.iv_background).getTag() == picked);
		} finally {
			on.close();
		}
	}
}
