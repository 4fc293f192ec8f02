/*
 * Builds the shared setup for the camera tests in a fixed order. The host gets the gateway account
 * and roster entry, the LAN host starts, and the Wi-Fi gateway address points to this machine
 * before login. The service is then bound, and the gateway connects and must show online. An SSDP
 * answer pairs DID with the LAN host, and the camera list is requested until the device store
 * names CAM. close stops the gateway, the LAN host and the login host, in that order.
 */
package com.sn.vhome.ui.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.sn.vhome.HostLogin;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ssdp.SsdpResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import host.CameraHost;
import host.GatewayHost;

/**
 * For the camera page tests: the user logged in with gateway gw01 in the list and online, the
 * service bound to the app as on a device, the gateway found on this network (CameraHost as its LAN
 * interface), and the player's intent as the gateway's camera tile (GwItemClickListener) builds it.
 */
final class IpcPages {
	/**
	 * The gateway's JID, used both in extras and in GatewayManager's online check.
	 */
	static final String GW = HostLogin.jid("gw01");
	/**
	 * The device id that the SSDP answer carries as its usn, tying the gateway to the LAN host.
	 */
	static final String DID = "A45E60010203";
	static final String CAM = "IPC-0001";

	final HostLogin on;
	final NexucService service;
	final GatewayHost gateway;
	final CameraHost lan = new CameraHost();

	IpcPages() throws Exception {
		on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", DID);
		// Started before its url is read for the SSDP answer.
		lan.start();
		// the Wi-Fi this phone is on: its router is this machine (Robolectric gives no DHCP info)
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007f;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		service = on.login();
		HostLogin.bind(service);
		gateway = new GatewayHost(on.host, "gw01", "gwpass");
		// Waits until GatewayManager counts the gateway online before the device key is built.
		HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
		SsdpResponse answer = new SsdpResponse();
		answer.usn = DID;
		answer.host = lan.url().substring("http://".length(), lan.url().length() - 1);
		DeviceSetupManager.getInstance(service).buildDeviceKey(answer);
		// the gateway's media details: its cameras answer on its LAN address
		lan.put("_niNma", "Idl", "127.0.0.1:5656");
		// its two cameras, as the gateway page lists them when it opens
		gateway.join("_niOdlT", camera(CAM, "门口"));
		gateway.join("_niOdlT", camera("IPC-0009", "车库"));
		service.requestIpcList(GW, DID);
		// The constructor returns only after the device store has a name for CAM, so each test
		// starts with the camera list in place.
		HostLogin.await(() -> DeviceDataManager.getInstance(service).findDevice(DID, CAM).getName() != null);
	}

	private static Map<String, String> camera(String did, String name) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("Did", did);
		row.put("Name", name);
		row.put("Dtype", "11");
		return row;
	}

	/** IpcPlayer's intent as the gateway page's camera tile builds it. */
	static Intent player() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IpcPlayer.class);
		intent.putExtra(IntentKey.nid.getKey5(), GW);
		intent.putExtra(IntentKey.did.getKey5(), DID);
		intent.putExtra(IntentKey.subDid.getKey5(), CAM);
		intent.putExtra(IntentKey.name.getKey5(), "门口");
		// Type 11 matches the Dtype given to the cameras.
		intent.putExtra(IntentKey.type.getKey5(), 11);
		return intent;
	}

	/**
	 * Stops roughly in reverse of start: the gateway client, then the LAN host, then the host it
	 * logs into.
	 */
	void close() {
		gateway.close();
		lan.stop();
		on.host.stop();
	}
}
