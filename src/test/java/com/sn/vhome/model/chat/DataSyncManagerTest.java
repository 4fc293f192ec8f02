package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ActionCallback2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.SubDeviceCallback2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Floors: a floor is renamed, then deleted (a private data delete on the server, SetPrivateDataTask3),
 * and the home page then lists the gateway without it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void floorIsRenamedAndDeleted() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		try {
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, HomeListener.class, FloorListener.class,
					ActionCallback2.class, SubDeviceCallback2.class));
			EventDispatcher5.getInstance().register(HostLogin.listener(heard, GroupListener.class));
			NexucService service = on.login();
			HostLogin.await(() -> heard.containsKey("onGroupAdded"));
			FloorRecord floor = new FloorRecord();
			floor.setNid(GW);
			floor.setDid(DID);
			floor.setName("一楼");
			floor.setRoomList(new ArrayList<RoomRecord>());
			service.addFloor(floor);
			HostLogin.await(() -> heard.containsKey("onFloor"));
			String floorId = ((FloorRecord) heard.get("onFloor")[0]).getFloorId();

			service.renameFloor(GW, DID, floorId, "二楼");
			HostLogin.await(() -> heard.containsKey("onActionDone"));
			assertEquals(floorId, heard.get("onActionDone")[2]);
			assertEquals("二楼", heard.get("onActionDone")[3]);

			service.deleteFloor(GW, DID, floorId);
			HostLogin.await(() -> heard.containsKey("onSubDeviceRemoved"));
			assertEquals(floorId, heard.get("onSubDeviceRemoved")[2]);
			heard.remove("onHomes");
			service.refreshHomes();
			HostLogin.await(() -> heard.containsKey("onHomes"));
			HomeRecord home = ((List<HomeRecord>) heard.get("onHomes")[0]).get(0);
			assertTrue(home.getFloorList() == null || home.getFloorList().isEmpty());
		} finally {
			on.host.stop();
		}
	}
}
