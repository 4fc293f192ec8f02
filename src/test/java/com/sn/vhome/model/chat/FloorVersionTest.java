/*
 * Runs a full login against the test host. A second client first stores floor 5000 in the
 * gateway's private data with schema ver "2". Then the service starts, the home list is requested
 * before login, and after login the test waits for a home list that is not empty. The first home's
 * floor list must be null, and adding a room to floor 5000 must answer onRoomNamed with the
 * upgrade prompt text. The host is stopped in finally, so a failing assert does not leave it
 * running.
 */
package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.RoomListener2;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.XmppPeer;

/**
 * A floor that a newer version of the app stored (schema ver 2) is neither shown nor written over:
 * adding a room to it is refused with the prompt to upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorVersionTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void floorOfANewerAppIsLeftAlone() throws Exception {
		HostLogin on = new HostLogin();
		// This roster entry makes gw01 one of the user's devices, with the DID that addRoom is
		// given later.
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		try {
			// the user's other phone, with a newer app, has stored floor 5000
			XmppPeer phone = new XmppPeer(on.host, HostLogin.USER, HostLogin.PASSWORD);
			// The last segment of the obj key sent with this JSON is the floor id "5000", the id
			// that addRoom names below.
			String floor = "{\"schema\":{\"ver\":\"2\"},\"data\":{\"id\":\"5000\",\"name\":\"2F\",\"roomlist\":[]}}";
			phone.send("<iq type='set' id='p1'><q xmlns='nq:privdata'><conf unid='0' dnid='gw01' resid='1'><i obj='00-0001-5000-' data='"
					+ Base64.getEncoder().encodeToString(floor.getBytes(StandardCharsets.UTF_8)) + "'/></conf></q></iq>");
			// The second client is closed before the service starts, so the floor is already
			// stored when the service logs in.
			phone.close();

			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			// The listener is registered before the service starts, so no onHomes call is missed.
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, HomeListener.class, RoomListener2.class));
			// the home page asks before the login: its list comes again once the gateway's floors are loaded
			NexucService service = on.start();
			service.refreshHomes();
			on.login();
			// An earlier onHomes may carry an empty list, so the wait holds out for one that has a
			// home in it.
			HostLogin.await(() -> heard.containsKey("onHomes") && !((List<HomeRecord>) heard.get("onHomes")[0]).isEmpty());
			assertNull(((List<HomeRecord>) heard.get("onHomes")[0]).get(0).getFloorList());

			RoomRecord room = new RoomRecord();
			room.setName("卧室");
			service.addRoom(GW, DID, "5000", room);
			HostLogin.await(() -> heard.containsKey("onRoomNamed"));
			// The fifth argument of onRoomNamed is the message text shown to the user.
			assertEquals(service.getString(R.string.ver_low_prompt_upgrade_msg), heard.get("onRoomNamed")[4]);
		} finally {
			on.host.stop();
		}
	}
}
