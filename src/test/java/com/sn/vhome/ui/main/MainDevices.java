/*
 * Shared fixture for the Main tests. The constructor creates two gateway accounts and puts both
 * into the user's roster with names, types and device ids. open() must run before list(), row() or
 * state(), since those read the Main it sets. gateway() logs a GatewayHost in with a _gwDevinf
 * table. close() stops only the server host, so each test closes its own GatewayHosts.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import host.GatewayHost;

/**
 * For the device list tests: the user with two gateways in the account, logged in with the service
 * bound as on a device, and Main on its device tab.
 */
final class MainDevices {
	static final String GW1 = HostLogin.jid("gw01"), GW2 = HostLogin.jid("gw02");
	static final String DID1 = "A45E60010203", DID2 = "A45E60010204";

	/**
	 * Tests reach the server host through this as on.on, to add accounts or roster items or to
	 * drop sessions.
	 */
	final HostLogin on = new HostLogin();
	NexucService service;
	Main main;

	MainDevices() throws Exception {
		on.host.addAccount("gw01", "gwpass");
		on.host.addAccount("gw02", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW1, "客厅", "2", DID1);
		on.host.addRosterItem(HostLogin.USER, GW2, "书房", "9", DID2);
	}

	/** A gateway logging in to the server, with its device info (software version, capabilities as JSON). */
	GatewayHost gateway(String account, String did, String capabilities) throws Exception {
		GatewayHost gw = new GatewayHost(on.host, account, "gwpass");
		Map<String, String> info = new LinkedHashMap<>();
		info.put("Did", did);
		info.put("Sver", "2.6.3.1");
		// Capabilities are sent Base64-encoded from their UTF-8 bytes; for example "{}" becomes
		// "e30=".
		info.put("Cap", Base64.getEncoder().encodeToString(capabilities.getBytes(StandardCharsets.UTF_8)));
		gw.set("_gwDevinf", info);
		return gw;
	}

	/** Logs in, binds the service, opens Main and its device tab. */
	Main open() {
		service = on.login();
		HostLogin.bind(service);
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Clicks the tab button inside the second tab container, which opens the device tab.
		main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
		return main;
	}

	ListView list() {
		return (ListView) main.findViewById(R.id.listView);
	}

	/** The device row showing this name, or null. */
	View row(String name) {
		ListView list = list();
		// Rows are built fresh through the adapter's getView, so every position is checked, not
		// only the rows laid out on screen. A missing list or adapter yields null, which lets
		// awaits poll before Main is ready.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Matches the whole item_name text, and the first matching row is returned.
			if (name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** The state text of the row showing this name, or null. */
	String state(String name) {
		View row = row(name);
		return row == null ? null : ((TextView) row.findViewById(R.id.item_state)).getText().toString();
	}

	/**
	 * Stops only the server host; GatewayHosts made by gateway() are closed by their callers.
	 */
	void close() {
		on.host.stop();
	}
}
