/*
 * Sets up the world each gateway page test runs in. A HostLogin server holds the logged-in user;
 * gw01 is an account there and sits in the user's roster. A GatewayHost is connected as that
 * gateway, and the app's service is bound as on a device. The constructor blocks until the app
 * sees the gateway online and knows its capabilities. Tests seed and read the gateway's tables
 * through gateway and must call close in finally. The static helpers build the intents that start
 * GWHome and GWSettings, and tap title bar buttons.
 */
package com.sn.vhome.ui.gateway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.CameraHost;
import host.GatewayHost;
import host.NsdpDevice;

/**
 * For the gateway page tests: the user logged in with gateway gw01 in the list and online, the
 * service bound to the app as on a device, and the settings page's intent as GWHome sends it.
 */
final class GatewayPages {
	/**
	 * The gateway's full id, which HostLogin builds from its account name.
	 */
	static final String GW = HostLogin.jid("gw01");
	static final String DID = "A45E60010203";
	static final String NAME = "客厅";

	/**
	 * Server and user login; tests reach the server through on.host.
	 */
	final HostLogin on;
	/**
	 * The app's service as returned by login.
	 */
	final NexucService service;
	final GatewayHost gateway;

	GatewayPages() throws Exception {
		// Defaults: type "2", no device info table, phone off the LAN.
		this("2", null);
	}

	GatewayPages(String type, String capabilities) throws Exception {
		this(type, capabilities, false);
	}

	/**
	 * With a gateway of this type whose device info tells these capabilities (JSON, such as
	 * {"n":"1"}); onLan: the phone is on the gateway's Wi-Fi from the start (lan()).
	 */
	GatewayPages(String type, String capabilities, boolean onLan) throws Exception {
		// The LAN stubs start before login; their readiness is awaited at the end through
		// isOnDeviceWifi.
		if (onLan) {
			startLan(Integer.parseInt(type));
		}
		on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, NAME, type, DID);
		gateway = new GatewayHost(on.host, "gw01", "gwpass");
		// With no capabilities, no _gwDevinf table is set at all.
		if (capabilities != null) {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", DID);
			info.put("Sver", "2.6.3.1");
			// Cap carries the JSON as Base64 of its UTF-8 bytes.
			info.put("Cap", Base64.getEncoder().encodeToString(capabilities.getBytes(StandardCharsets.UTF_8)));
			gateway.set("_gwDevinf", info);
		}
		service = on.login();
		// the service reports itself started, and the app binds it through NexucConnection
		HostLogin.bind(service);
		// Three conditions must hold together: the gateway is online, every capability set to "1"
		// is known, and, on the LAN, the service reports the phone on this device's Wi-Fi.
		HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW) && told(capabilities) && (!onLan || service.isOnDeviceWifi(DID)));
	}

	/** True once the app knows each capability the gateway tells. */
	private boolean told(String capabilities) {
		// The match is plain text on "code":"1", so the JSON must be written compactly, as in
		// {"c":"1"}. For {"c":"1"}, a module whose code is c must be reported supported for DID;
		// any other module is not required.
		for (ModuleType module : ModuleType.values()) {
			if (capabilities != null && capabilities.contains("\"" + module.getCode() + "\":\"1\"")
					&& !service.isCapabilitySupported(DID, module)) {
				return false;
			}
		}
		// True at once when capabilities is null.
		return true;
	}

	/** GWHome's intent as the home list (HomeItemClickListener) builds it for a gateway. */
	static Intent home() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GWHome.class);
		// Extras use the getKey() names here, while settings uses getKey5(); the type is the int
		// 2.
		intent.putExtra(IntentKey.nid.getKey(), GW);
		intent.putExtra(IntentKey.did.getKey(), DID);
		intent.putExtra(IntentKey.name.getKey(), NAME);
		intent.putExtra(IntentKey.type.getKey(), 2);
		return intent;
	}

	/** GWSettings's intent as GWHome's settings menu item builds it. */
	static Intent settings() {
		return settings(2);
	}

	/** The same, for a gateway of this type. */
	static Intent settings(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GWSettings.class);
		// GWSettings gets getKey5() names for the same four values, with the type passed as an
		// int.
		intent.putExtra(IntentKey.nid.getKey5(), GW);
		intent.putExtra(IntentKey.did.getKey5(), DID);
		intent.putExtra(IntentKey.name.getKey5(), NAME);
		intent.putExtra(IntentKey.type.getKey5(), type);
		return intent;
	}

	/** Taps the title bar's right button of the page (the first view there that takes taps). */
	static boolean tapTitleButton(Activity page) {
		// The search starts at title_right_view itself.
		return tap(page.findViewById(R.id.title_right_view));
	}

	private static boolean tap(View view) {
		// Depth-first, the view before its children; a view with a listener is clicked and its
		// result returned even if false, and its children are never searched.
		if (view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Both stay null unless the constructor ran with onLan; close tests search to know whether to
	 * stop them.
	 */
	private NsdpDevice search;
	private CameraHost web;

	/** The gateway's HTTP interface on its LAN, when the phone is on its Wi-Fi. */
	CameraHost lan() {
		// Null when the phone was not put on the LAN.
		return web;
	}

	/**
	 * The phone on the gateway's Wi-Fi: the LAN search (NsdpService) finds the gateway (this type),
	 * whose HTTP interface (a CameraHost) answers its LAN tables.
	 */
	private void startLan(int type) throws Exception {
		web = new CameraHost();
		web.start();
		System.setProperty("vhome.nsdp.address", "127.0.0.2");
		search = new NsdpDevice("127.0.0.2", DID, NAME, type, GW);
		search.web(web.url().substring("http://".length(), web.url().length() - 1));
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on and gives the shadow WifiManager a DHCP gateway address, so the phone
		// looks joined to a network.
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		// The search device starts before NsdpService is created and bound.
		search.start();
		// NsdpService is built by Robolectric and bound through HostLogin the same way as the main
		// service.
		HostLogin.bind(Robolectric.buildService(NsdpService.class).create().get());
	}

	void close() {
		// The LAN stubs stop first, then the gateway, then the server.
		if (search != null) {
			search.stop();
			web.stop();
		}
		gateway.close();
		on.host.stop();
	}
}
