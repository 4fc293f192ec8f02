/*
 * Logs in and brings gw01 online, then retries setSceneSwitch for scene "9", which the gateway
 * does not hold, until the call returns 0. The refusal must then arrive as onFlagRemoved with the
 * scene id and a text that is not null. Next the gateway disconnects. The test waits for
 * onNotified with "unavailable", then retries the same switch until DeviceCapabilityUtils counts
 * its return value as an offline code.
 */
package com.sn.vhome.panel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sn.vhome.HostLogin;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FlagListener;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Requests the gateway cannot serve: one it refuses comes back to the page as a failure with a text,
 * and once the gateway is offline the page's request is refused at once with an offline code.
 */
@RunWith(RobolectricTestRunner.class)
public class SetSceneInfoTaskTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void refusedAndOfflineRequestsFail() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		try {
			NexucService service = on.login();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			// Both listeners write into the one map, so events from either dispatcher are awaited
			// in the same place.
			ModelEventHub.getInstance().register(HostLogin.listener(heard, FlagListener.class));
			EventDispatcher5.getInstance().register(HostLogin.listener(heard, NotifyListener.class));
			GatewayHost gateway = new GatewayHost(on.host, "gw01", "gwpass");
			// running a scene the gateway does not hold
			HostLogin.await(() -> service.setSceneSwitch(GW, DID, "1", "9", true) == 0);
			// The third argument of onFlagRemoved is the scene id, and the fourth is the failure
			// text.
			HostLogin.await(() -> heard.containsKey("onFlagRemoved"));
			assertEquals("9", heard.get("onFlagRemoved")[2]);
			assertNotNull(heard.get("onFlagRemoved")[3]);

			gateway.close();
			// The unavailable notice is awaited first, and the switch after it is still retried
			// until an offline code comes back.
			HostLogin.await(() -> heard.containsKey("onNotified") && "unavailable".equals(heard.get("onNotified")[1]));
			HostLogin.await(() -> DeviceCapabilityUtils.isOfflineCode(service.setSceneSwitch(GW, DID, "1", "9", true)));
		} finally {
			on.host.stop();
		}
	}
}
