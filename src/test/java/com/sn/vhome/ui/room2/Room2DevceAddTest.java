/*
 * Follows a light from its sensor menu into a room. MenuSensor is started with the gateway, device
 * and sub-device extras, and its add-to-room entry starts Room2DevceAdd, which lists the rooms as
 * floor/room. A save with no room picked must raise a toast; a save with a room picked must finish
 * the page. The room is then opened from a new Main in the same way as Room2ActivityTest.openRoom,
 * and the light's row must show there.
 */
package com.sn.vhome.ui.room2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.ne500.MenuSensor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Putting a device into a room: a sensor's menu (MenuSensor) "add to room" opens Room2DevceAdd with the
 * gateway's rooms; saving without a room picked asks for one; with a room picked the room is stored with
 * the device, and the room's page (Room2Activity) shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class Room2DevceAddTest {

	@Test
	public void deviceIsPutIntoTheRoomPickedAndShownThere() throws Exception {
		RoomPages on = new RoomPages();
		try {
			// Two rooms on one floor, so picking 书房 is a choice between rows.
			List<RoomRecord> rooms = on.floorWithRooms("一楼", "卧室", "书房");
			Intent menu = new Intent(RuntimeEnvironment.getApplication(), MenuSensor.class);
			menu.putExtra(IntentKey.nid.getKey(), RoomPages.GW);
			menu.putExtra(IntentKey.did.getKey(), RoomPages.DID);
			menu.putExtra(IntentKey.subDid.getKey(), "00124B0001020304");
			menu.putExtra(IntentKey.code.getKey(), SubDev.Lights.getCode());
			menu.putExtra(IntentKey.name.getKey(), "台灯");
			// Built directly from an intent, so MenuSensor gets exactly these extras; the
			// sub-device id and code identify the light.
			MenuSensor sensorMenu = Robolectric.buildActivity(MenuSensor.class, menu).setup().get();
			sensorMenu.findViewById(R.id.dialog_pick_add_room).findViewById(R.id.pick_btn).performClick();
			Intent next = shadowOf(sensorMenu).getNextStartedActivity();
			assertEquals(Room2DevceAdd.class.getName(), next.getComponent().getClassName());
			Room2DevceAdd page = Robolectric.buildActivity(Room2DevceAdd.class, next).setup().get();
			// Each row label reads floor name, slash, room name.
			HostLogin.await(() -> RoomPages.row(page.getWindow().getDecorView(), R.id.item_text, "一楼/书房") != null);

			ShadowToast.reset();
			// The toast was reset just before, so the assert reads the toast of this tap; the save
			// button's click goes to its textView.
			page.modifyButton.textView.performClick();
			assertEquals(page.getString(R.string.select_room_toast), ShadowToast.getTextOfLatestToast());
			// Picking a room is a tap on the row's label view.
			RoomPages.row(page.getWindow().getDecorView(), R.id.item_text, "一楼/书房").findViewById(R.id.item_text).performClick();
			page.modifyButton.textView.performClick();
			// Finishing after the second save is the sign that the room was accepted.
			HostLogin.await(page::isFinishing);

			// the room's page, from its row on the rooms tab
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container1).findViewById(R.id.tab_btn).performClick();
			HostLogin.await(() -> RoomPages.row(main.getWindow().getDecorView(), R.id.item_room_name, "书房") != null);
			RoomPages.row(main.getWindow().getDecorView(), R.id.item_room_name, "书房").findViewById(R.id.view_room).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(Room2Activity.class.getName(), open.getComponent().getClassName());
			Room2Activity room = Robolectric.buildActivity(Room2Activity.class, open).setup().get();
			// Waiting for the light's row shows that the room stored with the device reached the
			// room's page.
			HostLogin.await(() -> RoomPages.row(room.getWindow().getDecorView(), R.id.item_name, "台灯") != null);
		} finally {
			on.close();
		}
	}
}
