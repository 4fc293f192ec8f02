/*
 * Checks that FloorStore returns what it was given. A room saved under a floor id comes back by
 * floor and room id, with its three cover bindings each resolved to the right resource. A saved
 * floor comes back with its own and its room's change stamp and per-platform versions. Each test
 * builds records in memory, saves them through a new FloorStore on the Robolectric application
 * context, and reads them back with the matching load call. The setup runs before every test and
 * prepares preferences, the crypto mode and a signed-in user name before any store is built.
 */
package com.sn.vhome.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.EncryptionMode;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The room store behind the room pages: a room's cover bindings (image, text and access-point slots,
 * as RoomSettings sets them) come back each in its own slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloorStoreTest {

	/**
	 * Builds a zigbee resource whose sub-device id is derived from its id, so id 2 gives a
	 * sub-device id ending in "2". Its appliance type is looked up from the code, so each of the
	 * three resources can be of a different kind.
	 */
	private static ResRecord res(int id, String code) {
		ResRecord res = new ResRecord();
		res.setId(id);
		res.setSubDid("00124B000000000" + id);
		res.setCode(code);
		res.setType(Ne500Defines.ResType.zigbee.getKey());
		res.setElectricsType(Ne500Defines.LoadAppliance.getLoadAppliance(code));
		return res;
	}

	private Context context;

	@Before
	public void signIn() {
		context = RuntimeEnvironment.getApplication();
		// PreferenceUtils.init must come before getPreferences below, since the user name is
		// written through it.
		PreferenceUtils.init(context);
		CryptoUtil.setMode(EncryptionMode.Unknown);
		// commit writes the user name at once, so it is in place before the test body builds a
		// FloorStore.
		PreferenceUtils.getPreferences("nexuc_preferences").edit().putString("XMPP_USERNAME", "u100@svc.local").commit();
	}

	@Test
	public void coverBindingsComeBackInTheirOwnSlots() {
		RoomRecord room = new RoomRecord();
		room.setRoomId("12");
		room.setName("卧室");
		room.setBackgroundType(Ne500Defines.BackgroundType.bg1);
		ResRecord light = res(1, Ne500Defines.SubDev.Lights.getCode());
		ResRecord humiture = res(2, Ne500Defines.SubDev.Humiture.getCode());
		ResRecord ap = res(3, Ne500Defines.SubDev.NP86A.getCode());
		// Each bound resource is also in the room's resource list. The ids 1, 2 and 3 differ, so a
		// binding read back into the wrong slot fails one of the asserts below.
		room.setResList(new ArrayList<ResRecord>(Arrays.asList(light, humiture, ap)));
		room.setBindImageRes(light);
		room.setBindTextRes(humiture);
		room.setBindApRes(ap);
		FloorStore store = new FloorStore(context);
		store.saveRoom("11", room);

		// Read back with the same floor id "11" and room id "12" that saveRoom was given.
		RoomRecord kept = store.getRoom("11", "12");
		assertEquals(1, kept.getBindImageRes().getId());
		assertEquals(2, kept.getBindTextRes().getId());
		assertEquals(3, kept.getBindApRes().getId());
	}

	@Test
	public void floorVersionsComeBackAsSaved() {
		// a floor and its room as the gateway's private data gives them, with the versions that go back with them
		RoomRecord room = new RoomRecord();
		room.setRoomId("12");
		room.setName("卧室");
		room.setChanged("2001-01-02T20:01:02Z");
		room.setPrvAndroid("2.0.0");
		room.setPrvIOS("2.0.1");
		FloorRecord floor = new FloorRecord();
		floor.setFloorId("11");
		floor.setName("1F");
		floor.setChanged("2001-01-02T20:01:03Z");
		floor.setPrvAndroid("2.0.0");
		floor.setPrvIOS("2.0.1");
		floor.setRoomList(new ArrayList<RoomRecord>(Arrays.asList(room)));
		FloorStore store = new FloorStore(context);
		store.saveFloor(floor);

		// The room checked below is index 0 of the loaded floor's room list, because only one room
		// was saved with it.
		FloorRecord kept = store.loadFloor("11", false);
		// The floor and the room carry different change stamps, and the Android and iOS versions
		// differ, so a value read from the wrong level or the wrong platform field fails.
		assertEquals("2001-01-02T20:01:03Z", kept.getChanged());
		assertEquals("2.0.0", kept.getPrvAndroid());
		assertEquals("2.0.1", kept.getPrvIOS());
		RoomRecord keptRoom = kept.getRoomList().get(0);
		assertEquals("2001-01-02T20:01:02Z", keptRoom.getChanged());
		assertEquals("2.0.0", keptRoom.getPrvAndroid());
		assertEquals("2.0.1", keptRoom.getPrvIOS());
	}
}
