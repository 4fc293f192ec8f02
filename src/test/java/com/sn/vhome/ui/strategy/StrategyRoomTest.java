/*
 * Tests that a strategy put into a room from its menu appears on that room's page. It builds a
 * floor with two rooms through the service, adds a one-click strategy and opens the strategy tab.
 * It then goes from the strategy's menu to Room2DevceAdd, picks the second room and saves. Finally
 * it switches to the rooms tab, opens that room and waits for the strategy in its list. Each page
 * is built from the intent the previous one started, since Robolectric does not launch them
 * itself.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.room2.Room2Activity;
import com.sn.vhome.ui.room2.Room2DevceAdd;
import com.sn.vhome.ui.room2.RoomPages;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A strategy put into a room from its menu on the strategy tab (add to room, Room2DevceAdd): the
 * room's page shows it among its strategies.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyRoomTest {
	@Test
	public void strategyIsShownInTheRoomPicked() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			// a floor with two rooms, as the rooms tab's add pages leave them
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			// One map records callbacks of all three listener kinds, keyed by method name.
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, HomeListener.class, FloorListener.class, RoomListener2.class));
			// The floor is added only after the home list has arrived.
			pages.service.refreshHomes();
			HostLogin.await(() -> heard.containsKey("onHomes"));
			FloorRecord floor = new FloorRecord();
			floor.setNid(StrategyPages.GW);
			floor.setDid(StrategyPages.DID);
			floor.setName("一楼");
			floor.setRoomList(new ArrayList<RoomRecord>());
			pages.service.addFloor(floor);
			HostLogin.await(() -> heard.containsKey("onFloor"));
			for (String name : new String[] { "卧室", "书房" }) {
				// Cleared before each add, so the wait below sees this room's reply and not the
				// previous one's.
				heard.remove("onRoom");
				RoomRecord room = new RoomRecord();
				room.setName(name);
				// The floor id comes from the onFloor reply's first argument; the record sent in
				// addFloor carries none.
				pages.service.addRoom(StrategyPages.GW, StrategyPages.DID, ((FloorRecord) heard.get("onFloor")[0]).getFloorId(), room);
				HostLogin.await(() -> heard.containsKey("onRoom"));
			}
			// Added on the gateway before the tab opens, so the tab's first load lists it.
			pages.addStrategy("回家", StrategyType.Onclick);
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null);

			pages.item("回家").findViewById(R.id.item_layout).performClick();
			// The item tap starts MenuStrategy for a result; that intent is built into the menu
			// page.
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			menu.findViewById(R.id.dialog_pick_add_room).findViewById(R.id.pick_btn).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(Room2DevceAdd.class.getName(), next.getComponent().getClassName());
			Room2DevceAdd page = Robolectric.buildActivity(Room2DevceAdd.class, next).setup().get();
			// Rooms are listed as floor/room labels; waited for because the room list loads from
			// the gateway.
			HostLogin.await(() -> RoomPages.row(page.getWindow().getDecorView(), R.id.item_text, "一楼/书房") != null);
			RoomPages.row(page.getWindow().getDecorView(), R.id.item_text, "一楼/书房").findViewById(R.id.item_text).performClick();
			// The title bar's modify text saves the pick; the page finishing shows the save went
			// through.
			StrategyPages.titleText(page.getWindow().getDecorView(), page.getString(R.string.modify)).performClick();
			HostLogin.await(page::isFinishing);

			// Tab 1 is the rooms tab.
			main.findViewById(R.id.tab_container1).findViewById(R.id.tab_btn).performClick();
			HostLogin.await(() -> RoomPages.row(main.getWindow().getDecorView(), R.id.item_room_name, "书房") != null);
			RoomPages.row(main.getWindow().getDecorView(), R.id.item_room_name, "书房").findViewById(R.id.view_room).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(Room2Activity.class.getName(), open.getComponent().getClassName());
			Room2Activity room = Robolectric.buildActivity(Room2Activity.class, open).setup().get();
			// Passes only if the room page lists the strategy added to it.
			HostLogin.await(() -> RoomPages.row(room.getWindow().getDecorView(), R.id.item_name, "回家") != null);
		} finally {
			pages.close();
		}
	}
}
