package com.sn.vhome.strategy.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.StrategyListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * Strategies (automation rules): one added from the strategy page is kept by the gateway, switched
 * off, listed by the gateway as off, then deleted; the page hears each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyTasksTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void strategyIsAddedSwitchedOffListedAndDeleted() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		try {
			NexucService service = on.login();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().addListener(HostLogin.listener(heard, StrategyListener.class, StrategyInfoListener.class));
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			StrategyInfoRecord rule = new StrategyInfoRecord();
			rule.setName("回家");
			rule.setIsEnable(true);
			// the page's request is taken once the gateway is online
			HostLogin.await(() -> service.addStrategy(GW, DID, rule) == 0);
			HostLogin.await(() -> heard.containsKey("onStrategyInfoChanged"));
			String id = ((StrategyInfoRecord) heard.get("onStrategyInfoChanged")[2]).getStrategyId();

			service.enableStrategy(GW, DID, id, false);
			HostLogin.await(() -> heard.containsKey("onStrategyFlags"));
			assertEquals(id, heard.get("onStrategyFlags")[2]);

			service.requestStrategyList(GW, DID, true);
			HostLogin.await(() -> heard.containsKey("onStrategyList"));
			List<StrategyRecord> listed = (List<StrategyRecord>) heard.get("onStrategyList")[2];
			assertEquals(1, listed.size());
			assertEquals(id, listed.get(0).getStrategyId());
			assertEquals("回家", listed.get(0).getName());
			assertFalse(listed.get(0).isEnable());

			service.deleteStrategy(GW, DID, id);
			HostLogin.await(() -> heard.containsKey("onStrategyDetail"));
			assertEquals(id, heard.get("onStrategyDetail")[2]);
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
