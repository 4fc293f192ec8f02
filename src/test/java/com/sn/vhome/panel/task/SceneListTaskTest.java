/*
 * Logs in as the user, then brings gw01 online as a GatewayHost client with its own account, and
 * retries createScene until it returns 0. It then waits for the service to report the scene to
 * DeviceListener2 listeners, and reads the gateway's scene table to check that the row was kept.
 * The gateway and the host are closed in finally, the gateway only if it was created.
 */
package com.sn.vhome.panel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceListener2;
import com.sn.vhome.service.callback.ModelEventHub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Scenes: a scene made on the gateway from the scene page is kept by the gateway, and the service
 * tells the pages that it was added. Listing and running scenes are PanelActivityTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListTaskTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void createdSceneIsKeptByTheGateway() throws Exception {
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
			// createScene below is retried by await. Any non-zero result is dropped and the call
			// is made again.
			scene.setDescription("回家");
			// the page's request is taken once the gateway is online
			HostLogin.await(() -> service.createScene(GW, DID, scene) == 0);
			HostLogin.await(() -> heard.containsKey("onRoomRemoved"));
			// The third argument of onRoomRemoved carries the Scene, and its id is the "3" set
			// above.
			assertEquals("3", ((Scene) heard.get("onRoomRemoved")[2]).getId());
			// The row key joins the scene's title and id, so "1" and "3" give "1/3".
			Map<String, String> kept = gateway.row("_shScene", "1/3");
			assertNotNull(kept);
			// The Name column holds the description's UTF-8 bytes in Base64, which the test
			// computes here rather than writing out as a literal.
			assertEquals(Base64.getEncoder().encodeToString("回家".getBytes(StandardCharsets.UTF_8)), kept.get("Name"));
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
