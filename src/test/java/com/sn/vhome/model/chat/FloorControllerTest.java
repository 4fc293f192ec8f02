package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.RoomListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rooms: a floor and then a room added from the room pages are stored as private data on the server
 * (nq:privdata), and the page's listeners get them back with the ids the app gave them.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorControllerTest {

	@Test
	public void addedFloorAndRoomReachThePage() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		java.lang.reflect.Field lf = com.sn.vhome.utils.Logger.class.getDeclaredField("logLevel"); lf.setAccessible(true); lf.setInt(null, 10);
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		try {
			// the home page lists the gateway's floors once the gateway list has loaded: none yet
			AtomicReference<List<HomeRecord>> homes = new AtomicReference<>();
			EventDispatcher3.getInstance().addListener((HomeListener) homes::set);
			NexucService service = on.login();
			// as HomeFragment, which asks again while the gateway list loads
			HostLogin.await(() -> {
				service.refreshHomes();
				return homes.get() != null && !homes.get().isEmpty();
			});
			assertEquals("A45E60010203", homes.get().get(0).getDid());
			assertNull(homes.get().get(0).getFloorList());

			AtomicReference<FloorRecord> floorShown = new AtomicReference<>();
			AtomicReference<RoomRecord> roomShown = new AtomicReference<>();
			EventDispatcher3.getInstance().addListener(new Page() {
				public void onFloor(FloorRecord floor) {
					floorShown.set(floor);
				}

				public void onRoom(String nid, String did, String floorId, RoomRecord room) {
					roomShown.set(room);
				}
			});
			// as FloorAddClickListener: a named floor with one room
			FloorRecord floor = new FloorRecord();
			floor.setNid(HostLogin.jid("gw01"));
			floor.setDid("A45E60010203");
			floor.setName("一楼");
			floor.setRoomList(new ArrayList<RoomRecord>());
			floor.getRoomList().add(new RoomRecord());
			floor.getRoomList().get(0).setName("房间1");
			service.addFloor(floor);
			HostLogin.await(() -> floorShown.get() != null);
			String floorId = floorShown.get().getFloorId();
			assertNotNull(floorId);
			assertEquals(floorId, floorShown.get().getRoomList().get(0).getFloorId());

			RoomRecord room = new RoomRecord();
			room.setName("卧室");
			service.addRoom(HostLogin.jid("gw01"), "A45E60010203", floorId, room);
			HostLogin.await(() -> roomShown.get() != null);
			assertEquals("卧室", roomShown.get().getName());
			assertEquals(floorId, roomShown.get().getFloorId());
			assertNotNull(roomShown.get().getRoomId());
		} finally {
			on.host.stop();
		}
	}

	/** The listener types a room page implements. */
	private abstract static class Page implements FloorListener, RoomListener2 {
		public void onFloorNamed(FloorRecord floor, String name) {
			throw new AssertionError(name);
		}

		public void onRoomNamed(String nid, String did, String floorId, RoomRecord room, String name) {
			throw new AssertionError(name);
		}
	}
}
