/*
 * Runs SlotListFetchTask end to end against an in-process host. A user is logged in and given a
 * roster item that ties the "ns01" jid to the plug's did, and a GatewayHost joins that account
 * holding two "_swSlotT" rows. The task is then queued on the XmppManager, and the test waits for
 * either list callback. The listener map records each callback's arguments under its method name,
 * so the did and the slot list are read from the "onListLoaded" entry.
 */
package com.sn.vhome.f.d.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.sn.vhome.ui.ns.PlugPages.row;

import com.sn.vhome.HostLogin;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.ListModelCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GatewayHost;

/**
 * The slot list of a smart plug (device type 6) asked over the gateway connection: the plug's
 * outlets come back to the listeners under the plug's did.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotListFetchTaskTest {
	private static final String DID = "A45E60010204";

	@Test
	public void plugOutletsComeBackUnderItsDid() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("ns01", "nspass");
		// The roster item is what links the gateway jid to DID, so the loaded list can come back
		// under DID rather than under the jid.
		on.host.addRosterItem(HostLogin.USER, HostLogin.jid("ns01"), "插座", "6", DID);
		GatewayHost plug = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			plug = new GatewayHost(on.host, "ns01", "nspass");
			plug.join("_swSlotT", row("SId", "0", "Stat", "1", "Vol", "220", "Cur", "0.5"));
			plug.join("_swSlotT", row("SId", "1", "Stat", "0", "Vol", "220", "Cur", "0"));
			Map<String, Object[]> heard = new HashMap<>();
			// The listener is registered before the task is queued, so a fast reply cannot be
			// dispatched before anyone hears it and leave the wait to time out.
			CallbackDispatcher.getInstance().register(HostLogin.listener(heard, ListModelCallback.class));

			XmppManager manager = XmppManager.getInstance(service);
			manager.addTask(new SlotListFetchTask(manager, HostLogin.jid("ns01")));
			// Waiting on either callback lets a cleared list end the wait at once, so the next
			// assertion fails with a clear cause instead of a timeout.
			HostLogin.await(() -> heard.containsKey("onListLoaded") || heard.containsKey("onListCleared"));

			assertFalse(heard.containsKey("onListCleared"));
			Object[] loaded = heard.get("onListLoaded");
			assertEquals(DID, loaded[0]);
			@SuppressWarnings("unchecked")
			List<DeviceProperties> slots = (List<DeviceProperties>) loaded[1];
			// Two rows were joined, with SId 0 and 1, so two slots are expected.
			assertEquals(2, slots.size());
		} finally {
			on.host.stop();
			// The plug may still be null if login or binding threw before it was built.
			if (plug != null) {
				plug.close();
			}
		}
	}
}
