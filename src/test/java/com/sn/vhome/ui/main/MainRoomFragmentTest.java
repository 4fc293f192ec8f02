/*
 * Builds a floor holding one room through NexucService, moving to each step only after the
 * matching callback has been recorded in a shared map. It then opens Main's rooms tab and drives
 * the room and floor long-press menus. Renames go through RoomRename and FloorRename, built from
 * the intents Main started, and are confirmed with the title bar's right image button. Deletes go
 * through the same dialogs. Rows are found by walking the decor view to the ListView inside the
 * HomePagerAdapter pager and rebuilding each row, so every check polls the adapter's current
 * contents.
 */
package com.sn.vhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.ui.room.FloorRename;
import com.sn.vhome.ui.room.RoomRename;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home page's rooms tab: the gateway's floor and room, kept as private data on the server
 * stand-in, are shown; a room, then its floor, renamed through the page's own menus show their new names, and
 * deleted there, leave the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRoomFragmentTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	/** The room list of the home shown in the rooms tab's pager (one gateway, so one page). */
	private static ListView rooms(View root) {
		// Stops at the pager whose adapter is a HomePagerAdapter. findViewById returns the first
		// listView under it in depth-first order.
		if (root instanceof ViewPager && ((ViewPager) root).getAdapter() instanceof HomePagerAdapter) {
			return (ListView) root.findViewById(R.id.listView);
		}
		// Otherwise searches the children depth-first and returns the first list found.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = rooms(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of the rooms tab whose floor or room label (the view of that id) shows this name, or null. */
	private static View row(Main main, int label, String name) {
		ListView list = rooms(main.getWindow().getDecorView());
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView shown = (TextView) row.findViewById(label);
			// The label's parent must be VISIBLE, so a row whose section for that label is hidden
			// is skipped even if its text matches.
			if (shown != null && ((View) shown.getParent()).getVisibility() == View.VISIBLE && name.equals(shown.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void roomAndFloorAreShownRenamedAndDeletedFromTheirMenus() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		try {
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			// One map collects callbacks from both dispatchers, keyed by callback name with their
			// arguments; the steps below wait on these keys.
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, HomeListener.class, FloorListener.class, RoomListener2.class));
			EventDispatcher5.getInstance().register(HostLogin.listener(heard, GroupListener.class));
			NexucService service = HostLogin.bind(on.login());
			// Home, floor and room calls start only after onGroupAdded has been heard.
			HostLogin.await(() -> heard.containsKey("onGroupAdded"));

			// a floor with a room on the gateway, as the add pages leave them
			service.refreshHomes();
			// The floor is added only after refreshHomes has answered with onHomes.
			HostLogin.await(() -> heard.containsKey("onHomes"));
			FloorRecord floor = new FloorRecord();
			floor.setNid(GW);
			floor.setDid(DID);
			floor.setName("一楼");
			floor.setRoomList(new ArrayList<RoomRecord>());
			// The floor goes out with one blank RoomRecord; the named room is added on its own
			// below.
			floor.getRoomList().add(new RoomRecord());
			service.addFloor(floor);
			HostLogin.await(() -> heard.containsKey("onFloor"));
			RoomRecord room = new RoomRecord();
			room.setName("卧室");
			// The floor id comes from the FloorRecord passed to onFloor, since the local record
			// was never given one.
			service.addRoom(GW, DID, ((FloorRecord) heard.get("onFloor")[0]).getFloorId(), room);
			HostLogin.await(() -> heard.containsKey("onRoom"));

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// tab_container1's button opens the rooms tab.
			main.findViewById(R.id.tab_container1).findViewById(R.id.tab_btn).performClick();
			HostLogin.await(() -> row(main, R.id.item_room_name, "卧室") != null);

			// long press on the room, rename in its menu, the new name on the rename page
			row(main, R.id.item_room_name, "卧室").findViewById(R.id.view_room).performLongClick();
			// The long press opens a dialog, and its rename entry starts RoomRename, which
			// Robolectric records instead of launching.
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_rename).performClick();
			Intent rename = shadowOf(main).getNextStartedActivity();
			assertNotNull(rename);
			assertEquals(RoomRename.class.getName(), rename.getComponent().getClassName());
			RoomRename page = Robolectric.buildActivity(RoomRename.class, rename).setup().get();
			EditText input = (EditText) page.findViewById(R.id.rename_input);
			// The rename page must open filled with the room's current name.
			assertEquals("卧室", input.getText().toString());
			input.setText("书房");
			// the confirm button on the right of the title bar
			page.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();

			HostLogin.await(() -> row(main, R.id.item_room_name, "书房") != null);
			// The old name must be gone, not merely joined by the new one.
			assertNull(row(main, R.id.item_room_name, "卧室"));

			// the floor likewise, from its own menu
			row(main, R.id.item_floor_name, "一楼").findViewById(R.id.view_floor).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_rename).performClick();
			Intent floorRename = shadowOf(main).getNextStartedActivity();
			assertEquals(FloorRename.class.getName(), floorRename.getComponent().getClassName());
			FloorRename floorPage = Robolectric.buildActivity(FloorRename.class, floorRename).setup().get();
			((EditText) floorPage.findViewById(R.id.rename_input)).setText("二楼");
			floorPage.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			HostLogin.await(() -> row(main, R.id.item_floor_name, "二楼") != null);
			// The renamed room must still be shown after the floor is renamed.
			assertNotNull(row(main, R.id.item_room_name, "书房"));

			// deleted from the same menus: the room, then the floor
			row(main, R.id.item_room_name, "书房").findViewById(R.id.view_room).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
			HostLogin.await(() -> row(main, R.id.item_room_name, "书房") == null);
			// Deleting the room must leave its floor on the page.
			assertNotNull(row(main, R.id.item_floor_name, "二楼"));
			row(main, R.id.item_floor_name, "二楼").findViewById(R.id.view_floor).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
			HostLogin.await(() -> row(main, R.id.item_floor_name, "二楼") == null);
		} finally {
			on.host.stop();
		}
	}
}
