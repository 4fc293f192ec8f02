package com.sn.vhome.panel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceListener2;
import com.sn.vhome.service.callback.ModelEventHub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Scenes: a scene made on the gateway from the scene page is in the panel's scene list that the
 * gateway returns, and running it (its switch) reaches the gateway and comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListTaskTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void sceneIsListedAndRuns() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		try {
			NexucService service = on.login();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			ModelEventHub.getInstance().register(HostLogin.listener(heard, DeviceListener2.class));
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			Scene scene = new Scene();
			scene.setTitle("1");
			scene.setId("3");
			scene.setDescription("回家");
			// the page's request is taken once the gateway is online
			HostLogin.await(() -> service.createScene(GW, DID, scene) == 0);
			HostLogin.await(() -> heard.containsKey("onRoomRemoved"));

			service.requestScenes(GW, DID, "1");
			HostLogin.await(() -> heard.containsKey("onRoomListChanged"));
			List<Scene> listed = (List<Scene>) heard.remove("onRoomListChanged")[3];
			assertEquals(1, listed.size());
			assertEquals("3", listed.get(0).getId());
			assertEquals("回家", listed.get(0).getDescription());
			assertFalse(listed.get(0).isOn());

			service.setSceneSwitch(GW, DID, "1", "3", true);
			HostLogin.await(() -> heard.containsKey("onFlagChanged"));
			assertEquals(Boolean.TRUE, heard.get("onFlagChanged")[4]);
			service.requestScenes(GW, DID, "1");
			HostLogin.await(() -> heard.containsKey("onRoomListChanged"));
			assertTrue(((List<Scene>) heard.get("onRoomListChanged")[3]).get(0).isOn());
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
