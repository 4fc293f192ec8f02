/*
 * Checks listing and deleting an NE500 gateway's sub-devices through NexucService, against a local
 * host and an emulated gateway. The gateway is put on the user's roster under DID and joins two
 * rows into its _swSubDevT table. SubDeviceCallback2 events are recorded by method name in heard.
 * The list is read before and after deleteSubDevice, and the first list is removed from heard so
 * the second wait can only be met by the list sent after the delete.
 */
package com.sn.vhome.strategy.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDeviceCallback2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * NE500 sub-devices: the home page lists the sensors that joined the gateway, and the delete picked
 * in a sub-device's menu (NE500Home's result 255) reaches the gateway and comes back to the page,
 * after which the gateway's list no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DelSubDeviceTaskTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void deletedSubDeviceLeavesTheList() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		GatewayHost gateway = null;
		try {
			NexucService service = on.login();
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			EventDispatcher3.getInstance().register(HostLogin.listener(heard, SubDeviceCallback2.class));
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			for (String[] sensor : new String[][] { { "11", "10011" }, { "12", "20015" } }) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("Did", sensor[0]);
				row.put("Code", sensor[1]);
				gateway.join("_swSubDevT", row);
			}
			// Retried until it returns 0, the accepted result, as the gateway comes online only
			// after the app's login.
			HostLogin.await(() -> service.requestSubDevices(GW, DID) == 0);
			HostLogin.await(() -> heard.containsKey("onSubDeviceListReceived"));
			// Index 2 of onSubDeviceListReceived's arguments is the list; remove rather than get
			// clears the entry for the later wait.
			List<NeSubDeviceRecord> listed = (List<NeSubDeviceRecord>) heard.remove("onSubDeviceListReceived")[2];
			assertEquals(2, listed.size());

			// as NE500Home does with the menu's result
			assertEquals(0, service.deleteSubDevice(GW, DID, "11", "10011"));
			HostLogin.await(() -> heard.containsKey("onSubDeviceRemoved"));
			// Arguments 1 and 2 of onSubDeviceRemoved are the gateway's DID and the removed
			// sub-device's Did.
			assertEquals(DID, heard.get("onSubDeviceRemoved")[1]);
			assertEquals("11", heard.get("onSubDeviceRemoved")[2]);

			service.requestSubDevices(GW, DID);
			HostLogin.await(() -> heard.containsKey("onSubDeviceListReceived"));
			listed = (List<NeSubDeviceRecord>) heard.get("onSubDeviceListReceived")[2];
			assertEquals(1, listed.size());
			assertEquals("12", listed.get(0).getSubDid());
			// The record's DID is compared without regard to case.
			assertTrue(DID.equalsIgnoreCase(listed.get(0).getDid()));
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
