/*
 * Logs in with a roster that holds a type "2" gateway and a type "9999" device, waits for
 * onGroupAdded, and expects only the gateway in the list. It then swaps gw01 for gw02 on the host,
 * clears what was heard and refreshes. The new list must hold gw02 alone. The host is stopped in
 * finally.
 */
package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.GroupListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the gateway list shows of the server's list: devices of a type the app does not know are
 * left out, and a gateway the server no longer lists is dropped from the page at the next refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayManagerTest {

	/**
	 * Reads the first argument of the heard onGroupAdded entry as the device list and returns each
	 * device's nid in list order.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> shown(Map<String, Object[]> heard) {
		List<String> nids = new ArrayList<>();
		for (Device2 d : (List<Device2>) heard.get("onGroupAdded")[0]) {
			nids.add(d.nid);
		}
		return nids;
	}

	@Test
	public void listFollowsTheServerAndKnownTypes() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010201");
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("tv01"), "电视", "9999", "A45E60010209");
		try {
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher5.getInstance().register(HostLogin.listener(heard, GroupListener.class));
			NexucService service = on.login();
			HostLogin.await(() -> heard.containsKey("onGroupAdded"));
			// The device of type "9999" is left out, so only gw01 remains.
			assertEquals(List.of(HostLogin.jid("gw01")), shown(heard));

			on.host.removeRosterItem(HostLogin.USER, HostLogin.jid("gw01"));
			on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw02"), "卧室", "2", "A45E60010202");
			// Clearing makes the next await wait for the callback caused by the refresh, rather
			// than pass at once on the earlier one.
			heard.clear();
			service.refreshGatewayList();
			HostLogin.await(() -> heard.containsKey("onGroupAdded"));
			assertEquals(List.of(HostLogin.jid("gw02")), shown(heard));
		} finally {
			on.host.stop();
		}
	}
}
