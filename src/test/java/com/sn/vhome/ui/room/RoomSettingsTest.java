/*
 * Sets a room's cover from one of its lights and checks that it is kept. The bedroom is first
 * saved with a zigbee light through the service, and the test waits until FloorStore reads it
 * back. The room is then opened through RoomActivityTest.openRoom and RoomSettings is opened from
 * it. The image slot opens DialogRoomCoverPick, where one confirm with nothing picked shows the
 * prompt. The light is then picked, both the dialog and the settings are confirmed, and a second
 * opening reads the cover's subDid back.
 */
package com.sn.vhome.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.room2.RoomPages;
import com.sn.vhome.widgets.function.IconAreaHolder;
import com.sn.vhome.widgets.function.RoomItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A room's cover (RoomSettings, from RoomActivity's info button): the image slot offers the room's light
 * (DialogRoomCoverPick, which asks for a pick when none is made); the light picked is saved as the room's
 * cover image and is there when the room is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest {

	@Test
	public void lightPickedIsTheRoomsCover() throws Exception {
		RoomPages on = new RoomPages("9", "{\"b\":\"1\"}");
		try {
			RoomRecord bedroom = on.floorWithRooms("一楼", "卧室").get(0);
			// the room has its background and holds a light, as Room2AddRoom and Room2DevceAdd leave it
			bedroom.setBackgroundType(Ne500Defines.BackgroundType.bg1);
			ResRecord light = new ResRecord();
			// The light's ids tie it to the bedroom's gateway, device, floor and room.
			light.setId(1);
			light.setNid(RoomPages.GW);
			light.setDid(RoomPages.DID);
			light.setFloorId(bedroom.getFloorId());
			light.setRoomId(bedroom.getRoomId());
			light.setSubDid("00124B0001020304");
			light.setName("台灯");
			light.setType(Ne500Defines.ResType.zigbee.getKey());
			light.setCode(Ne500Defines.SubDev.Lights.getCode());
			// The electrics type is derived from the light's code through
			// Ne500Defines.LoadAppliance.
			light.setElectricsType(Ne500Defines.LoadAppliance.getLoadAppliance(light.getCode()));
			// The room's resource list is replaced with one holding only the light.
			bedroom.setResList(new ArrayList<ResRecord>());
			bedroom.getResList().add(light);
			// Saved through the service, then read back through a FloorStore on the same service;
			// the wait ends once the room holds one resource.
			on.service.saveRoom(RoomPages.GW, RoomPages.DID, bedroom.getFloorId(), bedroom.getRoomId(), bedroom);
			FloorStore kept = new FloorStore(on.service);
			HostLogin.await(() -> kept.getRoom(bedroom.getFloorId(), bedroom.getRoomId()).getResList().size() == 1);

			RoomActivity room = RoomActivityTest.openRoom("卧室");
			// Waits until the room's record has its light loaded before settings is opened.
			HostLogin.await(() -> room.roomRecord != null && room.roomRecord.getResList() != null && room.roomRecord.getResList().size() == 1);
			room.findViewById(R.id.btn_info).performClick();
			Intent open = shadowOf(room).getNextStartedActivity();
			assertEquals(RoomSettings.class.getName(), open.getComponent().getClassName());
			RoomSettings settings = Robolectric.buildActivity(RoomSettings.class, open).setup().get();
			((IconAreaHolder) ((RoomItem) settings.findViewById(R.id.room_item)).getImageAreaTag()).clickArea.performClick();
			// Tapping the slot puts the settings page in edit mode.
			assertEquals(EditMode.edit, settings.editMode);
			DialogRoomCoverPick pick = RoomPages.openedForResult(settings, DialogRoomCoverPick.class);
			View list = pick.getWindow().getDecorView();
			HostLogin.await(() -> RoomPages.row(list, R.id.item_name, "台灯") != null);
			ShadowToast.reset();
			// Confirming with nothing picked gives the bind-title-image toast.
			assertTrue(RoomPages.tapIcon(list, R.drawable.titlebar_ic_confirm_dark));
			assertEquals(pick.getString(R.string.room_cover_bind_title_image), ShadowToast.getTextOfLatestToast());
			// The light is picked by tapping the item_layout of the row named 台灯.
			RoomPages.row(list, R.id.item_name, "台灯").findViewById(R.id.item_layout).performClick();
			assertTrue(RoomPages.tapIcon(list, R.drawable.titlebar_ic_confirm_dark));
			RoomPages.returnResult(settings, pick);
			// The settings confirm saves the cover, and the wait for view mode marks the end of
			// that save.
			assertTrue(RoomPages.tapIcon(settings.getWindow().getDecorView(), R.drawable.titlebar_ic_confirm));
			HostLogin.await(() -> settings.editMode == EditMode.view);

			RoomActivity again = RoomActivityTest.openRoom("卧室");
			HostLogin.await(() -> again.roomRecord != null && again.roomRecord.getBindImageRes() != null);
			// The cover is matched by the light's subDid, the value set when the light was built.
			assertEquals("00124B0001020304", again.roomRecord.getBindImageRes().getSubDid());
		} finally {
			on.close();
		}
	}
}
