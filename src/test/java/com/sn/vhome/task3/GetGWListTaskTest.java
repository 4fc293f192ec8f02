package com.sn.vhome.task3;

import static org.junit.Assert.assertEquals;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.GroupListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gateway list: the page's refreshGatewayList() asks the server for the account's gateways
 * (nq:roster), and the list that the page's GroupListener gets holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class GetGWListTaskTest {

	@Test
	public void gatewaysOfTheAccountReachThePage() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("gw01"), "客厅", "2", "A45E60010203");
		try {
			NexucService service = on.login();
			AtomicReference<List<Device2>> shown = new AtomicReference<>();
			EventDispatcher5.getInstance().register(new GroupListener() {
				public void onGroupChanged(String result) {
				}

				public void onGroupAdded(List<Device2> devices) {
					shown.set(devices);
				}

				public void onGroupRemoved(List<Device2> devices) {
				}
			});
			service.refreshGatewayList();
			HostLogin.await(() -> shown.get() != null && !shown.get().isEmpty());
			Device2 gateway = shown.get().get(0);
			assertEquals(HostLogin.jid("gw01"), gateway.nid);
			assertEquals("客厅", gateway.deviceName);
			assertEquals("A45E60010203", gateway.did);
			assertEquals(1, gateway.isOwned);
		} finally {
			on.host.stop();
		}
	}
}
