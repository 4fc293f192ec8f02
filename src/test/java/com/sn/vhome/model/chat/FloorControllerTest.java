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
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.NotifyCallback;
import com.sn.vhome.service.callback.ProgressCallback2;
import com.sn.vhome.service.callback.RoomListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rooms: on the home page's gateway, a floor is added, then a room, which is renamed and deleted;
 * each change is stored as private data on the server (nq:privdata) and comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorControllerTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void floorAndRoomAreAddedRenamedAndDeleted() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		try {
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, HomeListener.class, FloorListener.class,
					RoomListener2.class, ProgressCallback2.class, NotifyCallback.class));
			EventDispatcher5.getInstance().register(HostLogin.listener(heard, GroupListener.class));
			NexucService service = on.login();
			// as HomeFragment once the gateway list is shown: the gateway, no floors yet
			HostLogin.await(() -> heard.containsKey("onGroupAdded"));
			service.refreshHomes();
			HostLogin.await(() -> heard.containsKey("onHomes"));
			HomeRecord home = ((List<HomeRecord>) heard.get("onHomes")[0]).get(0);
			assertEquals(DID, home.getDid());
			assertNull(home.getFloorList());

			// as FloorAddClickListener: a named floor with one room
			FloorRecord floor = new FloorRecord();
			floor.setNid(GW);
			floor.setDid(DID);
			floor.setName("一楼");
			floor.setRoomList(new ArrayList<RoomRecord>());
			floor.getRoomList().add(new RoomRecord());
			service.addFloor(floor);
			HostLogin.await(() -> heard.containsKey("onFloor"));
			String floorId = ((FloorRecord) heard.get("onFloor")[0]).getFloorId();
			assertNotNull(floorId);

			RoomRecord room = new RoomRecord();
			room.setName("卧室");
			service.addRoom(GW, DID, floorId, room);
			HostLogin.await(() -> heard.containsKey("onRoom"));
			RoomRecord added = (RoomRecord) heard.get("onRoom")[3];
			assertEquals(floorId, added.getFloorId());
			String roomId = added.getRoomId();
			assertNotNull(roomId);

			service.renameRoom(GW, DID, floorId, roomId, "书房");
			HostLogin.await(() -> heard.containsKey("onProgressDone"));
			assertEquals(roomId, heard.get("onProgressDone")[3]);
			assertEquals("书房", heard.get("onProgressDone")[4]);

			service.deleteRoom(GW, DID, floorId, roomId);
			HostLogin.await(() -> heard.containsKey("onNotifyFinished"));
			assertEquals(roomId, heard.get("onNotifyFinished")[3]);
		} finally {
			on.host.stop();
		}
	}
}
