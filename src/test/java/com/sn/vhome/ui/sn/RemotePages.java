/*
 * Shared setup for the IR remote tests. The constructor creates the gateway account gw01, adds it
 * to the user's roster as type 9 with device id DID, and logs in a GatewayHost that reports
 * _gwDevinf with the given capabilities, base64-encoded. fan() adds the repeater and a saved fan
 * remote. The static helpers find and tap items in Main's device grid. close() is called in
 * finally to stop the gateway and the host.
 */
package com.sn.vhome.ui.sn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.main.Main;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.Predicate;

import host.GatewayHost;

/**
 * For the IR remote job tests: gateway gw01 (type 9) on the user's list, online with its info, and Main's device grid
 * as the user taps it.
 */
public final class RemotePages {
	public static final String GW = HostLogin.jid("gw01");
	/**
	 * DID is used in the roster and in _gwDevinf; IR is the repeater's sub-device id.
	 */
	public static final String DID = "A45E60010203", IR = "ir01";

	/**
	 * This HostLogin owns the host that both the gateway account and the user's session run on.
	 */
	public final HostLogin login = new HostLogin();
	public final GatewayHost gateway;

	/** The gateway telling the capabilities cap (JSON). */
	public RemotePages(String cap) throws Exception {
		login.host.addAccount("gw01", "gwpw");
		login.host.addRosterItem(HostLogin.USER, GW, "客厅", "9", DID);
		gateway = new GatewayHost(login.host, "gw01", "gwpw");
		gateway.set("_gwDevinf", Map.of("Did", DID, "Sver", "2.6.3.1", "Cap", base64(cap)));
	}

	/**
	 * Encodes with UTF-8, so Chinese names and JSON round-trip through base64 intact.
	 */
	public static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** The repeater ir01 and a fan remote saved on it (p2), its power key (kid 1) learned as code 7. */
	void fan() {
		String type = RemoteControlType.Fan.getCode(), code = Ne500Defines.SubDev.WirelessIRRepeater.getCode();
		gateway.join("_swSubDevT", Map.of("Did", IR, "Code", code));
		// Abs and Expression are base64 JSON. Expression holds one key, kid 1 with val 7, which
		// SavedRemoteTest expects to reach the repeater.
		gateway.join("_aPrivT", Map.of("PId", "p2", "Did", IR, "Class", "1",
				"Abs", base64("{\"name\":\"风扇\",\"type\":\"" + type + "\",\"code\":\"" + code + "\",\"addr\":\"" + IR + "\"}"),
				"Expression", base64("{\"name\":\"风扇\",\"type\":\"" + type + "\",\"subdid\":\"" + IR
						+ "\",\"pid\":\"p2\",\"keys\":[{\"kid\":1,\"gid\":1,\"ord\":1,\"name\":\"开关\",\"val\":\"7\"}]}")));
	}

	/** Main's device tab, once its grid shows an item that matches. */
	public static ListView devices(Main main, Predicate<Object> item) {
		// The second tab button switches Main to its device tab before the list is read.
		main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// Polls until the list has an adapter, a first row exists and the grid in it holds a
		// matching item.
		HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && at(list, item) >= 0);
		return list;
	}

	/** Where the grid shows the first item that matches, -1 where none does. */
	public static int at(ListView list, Predicate<Object> item) {
		GridView grid = grid(list);
		// Returns the position in the grid's adapter; a null grid gives -1.
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
			if (item.test(grid.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static GridView grid(ListView list) {
		// The device grid sits inside the list's first row, which getView builds here with no view
		// to reuse.
		return (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_grid);
	}

	/** Taps the item that matches: the page Main opens. */
	public static Intent open(Main main, ListView list, Predicate<Object> item) {
		GridView grid = grid(list);
		grid.getAdapter().getView(at(list, item), null, grid).findViewById(R.id.item_layout).performClick();
		// The activity Main started on the tap is read from its shadow, for the caller to build.
		return shadowOf(main).getNextStartedActivity();
	}

	public void close() {
		// The gateway closes before the host it is connected to stops.
		gateway.close();
		login.host.stop();
	}
}
