/*
 * Checks that switching a stored strategy off through NexucService reaches the emulated gateway
 * and comes back to StrategyListener listeners. The gateway holds one row in _swScenceT with SId
 * s1 enabled. enableStrategy is retried until it returns 0 because the gateway joins only after
 * the login. The test then waits for onStrategyFlags before reading the gateway's row, which must
 * show Enable set to 0.
 */
package com.sn.vhome.strategy.task;

import static org.junit.Assert.assertEquals;

import com.sn.vhome.HostLogin;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Strategies (automation rules): one that the gateway keeps, switched off as the rule page's dialog
 * asks, is kept off by the gateway and the page hears it. Adding, listing and deleting are
 * StrategyAddTest's and StrategyDeleteTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyTasksTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@Test
	public void strategySwitchedOffIsKeptOff() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		try {
			NexucService service = on.login();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, StrategyListener.class));
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			Map<String, String> kept = new LinkedHashMap<>();
			kept.put("SId", "s1");
			kept.put("Enable", "1");
			gateway.join("_swScenceT", kept);

			// the page's request is taken once the gateway is online
			HostLogin.await(() -> service.enableStrategy(GW, DID, "s1", false) == 0);
			HostLogin.await(() -> heard.containsKey("onStrategyFlags"));
			// Argument 2 of onStrategyFlags is the strategy's id.
			assertEquals("s1", heard.get("onStrategyFlags")[2]);
			// The gateway's own table is read, so the change must have been stored there and not
			// only reported to the page.
			assertEquals("0", gateway.row("_swScenceT", "s1").get("Enable"));
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
