/*
 * Walks the whole camera-add path against a local CameraHost standing in for the gateway's LAN
 * interface. The host is seeded with one camera row of each kind, and a recording listener is
 * registered with both dispatchers. The service's calls must then arrive in the page's order: add
 * mode, first-party search, third-party search, a refused add, then two good adds. Each callback
 * is awaited by name in the shared map and removed once checked, so a later wait on the same name
 * needs a fresh event.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.PairCallback;
import com.sn.vhome.service.callback.SearchListener;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.ssdp.SsdpResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.CameraHost;

/**
 * Adding a camera: the add page learns the gateway's mode, asks the gateway found on this network
 * for the cameras it sees, the list reaches the page, and the camera picked is added by the gateway
 * (it is no longer listed); an add the gateway refuses comes back to the page as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AddIpcActivityTest {
	/**
	 * The gateway's address, built by HostLogin.jid from "gw01"; every search and add below goes
	 * to it.
	 */
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	@SuppressWarnings("unchecked")
	@Test
	public void camerasAreListedAndAdded() throws Exception {
		// The login fixture; its host is stopped in the finally block together with the camera
		// host.
		HostLogin on = new HostLogin();
		// the gateway's interface on this network
		CameraHost gateway = new CameraHost();
		gateway.start();
		try {
			NexucService service = on.login();
			SsdpResponse answer = new SsdpResponse();
			answer.usn = DID;
			answer.host = gateway.url().substring("http://".length(), gateway.url().length() - 1);
			// Registering the answer with the setup manager under DID is what lets the service
			// reach this CameraHost for the calls below.
			DeviceSetupManager.getInstance(service).buildDeviceKey(answer);
			// Two rows in the same table: one plain camera, and one third-party camera (TDev 1)
			// that needs an account, admin with password 888.
			gateway.row("_niDdlT", "Ssid", "IPC-0001", "TDev", "0", "Dtype", "11");
			gateway.row("_niDdlT", "Ssid", "CAM-77", "TDev", "1", "Auth", "1", "Usr", "admin", "Pwd", "888");
			// Event name to argument array, filled from the dispatcher's threads, hence a
			// concurrent map.
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			Object page = HostLogin.listener(heard, SearchListener.class, DeviceEventListener.class, PairCallback.class,
					SettingsCallback.class);
			EventDispatcher.getInstance().register(page);
			EventDispatcher2.getInstance().register(page);

			// the page opens: whether the gateway bridges decides how cameras are added
			gateway.put("_gwWanConf", "Nat", "0");
			service.setIpcAddMode(DID, true);
			HostLogin.await(() -> heard.containsKey("onSettingsChanged"));
			assertEquals(DID, heard.get("onSettingsChanged")[0]);
			assertEquals("0", ((Map<String, String>) heard.get("onSettingsChanged")[1]).get("Nat"));

			assertEquals(0, service.searchIpc(GW, DID, "客厅"));
			HostLogin.await(() -> heard.containsKey("onItems"));
			// Argument 2 of onItems is the item list; removing the entry makes the next wait block
			// until a new list arrives.
			List<ItemInfo> found = (List<ItemInfo>) heard.remove("onItems")[2];
			assertEquals(1, found.size());
			assertEquals("IPC-0001", found.get(0).name);
			assertFalse(found.get(0).selected);

			assertEquals(0, service.searchThirdIpc(GW, DID, "客厅"));
			HostLogin.await(() -> heard.containsKey("onItems"));
			found = (List<ItemInfo>) heard.remove("onItems")[2];
			assertEquals("CAM-77", found.get(0).name);
			// The third-party row, with Auth 1, comes back both selected and busy, unlike the
			// plain camera above.
			assertTrue(found.get(0).selected && found.get(0).busy);

			// a wrong password: the gateway refuses, the page is told
			assertEquals(0, service.addIpcWithAccount(GW, DID, "CAM-77", "admin", "000"));
			HostLogin.await(() -> heard.containsKey("onEventUpdate"));
			assertEquals(DID, heard.remove("onEventUpdate")[1]);

			assertEquals(0, service.addIpc(GW, DID, "客厅", "IPC-0001"));
			assertEquals(0, service.addIpcWithAccount(GW, DID, "CAM-77", "admin", "888"));
			// Three add requests in all: the refused one, the plain camera and the camera with the
			// right password.
			HostLogin.await(() -> gateway.requests().stream().filter(r -> "add".equals(r.get("type"))).count() == 3);
			service.searchIpc(GW, DID, "客厅");
			HostLogin.await(() -> heard.containsKey("onItems"));
			assertEquals(0, ((List<ItemInfo>) heard.remove("onItems")[2]).size());
			service.searchThirdIpc(GW, DID, "客厅");
			HostLogin.await(() -> heard.containsKey("onItems"));
			assertEquals(0, ((List<ItemInfo>) heard.remove("onItems")[2]).size());
			// The only update was removed above, so any new one here would mean one of the two
			// later adds was refused.
			assertFalse(heard.containsKey("onEventUpdate"));
		} finally {
			gateway.stop();
			on.host.stop();
		}
	}
}
