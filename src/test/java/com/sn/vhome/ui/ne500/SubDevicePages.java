/*
 * Serves as the shared fixture for the ne500 page tests. The constructor starts the in-process
 * server, logs the user in, hands the service to the app, and brings gateway gw01 online with a
 * ZigBee-capable device info, waiting until the app counts it online. Tests then add sub-devices
 * with join, read them back as the app parses them with list or listAll, and open a page with
 * open, which takes the same route as a tap in the app. close must run in a finally block so that
 * the server and gateway connection end even when an assertion fails.
 */
package com.sn.vhome.ui.ne500;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.model.chat.DataSyncManager;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDeviceCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubDeviceDispatcher;
import com.sn.vhome.utils.IntentRouter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;

import host.GatewayHost;

/**
 * For the sub-device page tests: the user logged in with gateway gw01 online, the service bound to
 * the app as on a device, and the gateway's sub-devices (its _swSubDevT rows) as the user joins them.
 */
final class SubDevicePages {
	/**
	 * These are the gateway's address and device id. DID goes into both the roster item and the
	 * _gwDevinf row, and list passes it to requestSubDevices.
	 */
	static final String GW = HostLogin.jid("gw01");
	static final String DID = "A45E60010203";

	final HostLogin on;
	final NexucService service;
	final GatewayHost gateway;

	SubDevicePages() throws Exception {
		// Type 2 is the gateway type used unless a test passes another.
		this("2");
	}

	/** With the gateway of this device type in the account's list. */
	SubDevicePages(String type) throws Exception {
		on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", type, DID);
		// The user logs in before the gateway connects. The await at the end of the constructor
		// then waits for the app to see gw01 come online.
		service = on.login();
		HostLogin.bind(service);
		gateway = new GatewayHost(on.host, "gw01", "gwpass");
		// its device information, with a ZigBee radio among its capabilities
		Map<String, String> info = new LinkedHashMap<>();
		info.put("Did", DID);
		info.put("Sver", "2.6.3.1");
		info.put("Cap", base64("{\"b\":\"1\"}"));
		gateway.set("_gwDevinf", info);
		HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
	}

	/** A sub-device joins the gateway; name and keys go as the gateway stores them (base64). */
	Map<String, String> join(String subDid, String code, String name, String subKeys) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("Did", subDid);
		row.put("Code", code);
		// its kind: trigger, linkage or both, as the gateway tells it
		row.put("Dtype", Ne500Defines.SubDev.getSubDev(code).getType());
		row.put("Name", base64(name));
		if (subKeys != null) {
			row.put("SubKey", base64(subKeys));
		}
		// Returns the row as sent, with name and keys still encoded.
		gateway.join("_swSubDevT", row);
		return row;
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reverses base64, so tests can read back SubKey values the app wrote to the gateway.
	 */
	static String decode(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/** The gateway's sub-devices as the app lists them. */
	@SuppressWarnings("unchecked")
	List<NeSubDeviceRecord> list() {
		// The listener records each callback's arguments under the method's name. The map is
		// concurrent because the callback writes to it while await polls it.
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, SubDeviceCallback2.class);
		EventDispatcher3.getInstance().register(listener);
		try {
			// The request is retried until it returns 0, and then the reply is awaited. Argument
			// index 2 of onSubDeviceListReceived is the record list.
			HostLogin.await(() -> service.requestSubDevices(GW, DID) == 0);
			HostLogin.await(() -> heard.containsKey("onSubDeviceListReceived"));
			return (List<NeSubDeviceRecord>) heard.get("onSubDeviceListReceived")[2];
		} finally {
			// Unregistering in finally keeps the listener from outliving the call and catching
			// later replies.
			EventDispatcher3.getInstance().unregister(listener);
		}
	}

	/** All the gateway's sub-devices as the app keeps them, PoE switches too (which the control list leaves out). */
	@SuppressWarnings("unchecked")
	List<NeSubDeviceRecord> listAll() {
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, SubDeviceCallback.class);
		// the app's data manager keeps the full list; it runs once a page has used it
		DataSyncManager.getInstance(service);
		SubDeviceDispatcher.getInstance().register(listener);
		try {
			HostLogin.await(() -> service.requestSubDevices(GW, DID) == 0);
			HostLogin.await(() -> heard.containsKey("onSubDevices"));
			// Has the same shape as list, but goes through SubDeviceDispatcher and the
			// onSubDevices callback.
			return (List<NeSubDeviceRecord>) heard.get("onSubDevices")[2];
		} finally {
			SubDeviceDispatcher.getInstance().unregister(listener);
		}
	}

	/** Opens a sub-device's page as a tap on its grid item does (IntentRouter.startSubDeviceActivity). */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(NeSubDeviceRecord record) {
		// A throwaway activity gives IntentRouter a context. The intent it records is then used to
		// build the real page, so the page gets exactly the extras a tap would give.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentRouter.startSubDeviceActivity(from, record);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The target class comes from the intent, so T is unchecked. A wrong T fails with
			// ClassCastException at the caller's assignment.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static NeSubDeviceRecord find(List<NeSubDeviceRecord> list, String subDid) {
		for (NeSubDeviceRecord r : list) {
			if (subDid.equals(r.getSubDid())) {
				return r;
			}
		}
		// Fails the test instead of returning null when the id is not listed.
		throw new AssertionError("not listed: " + subDid);
	}

	/** The list's rows laid out as the user sees them. */
	static View row(ListView list, int position) {
		// Measures and lays out the list in a fixed 480x1600 box, then populateItems makes the
		// ListView create its child views. The position is offset by the first visible row,
		// because getChildAt counts visible children only.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static View find(View view, int id) {
		return view.findViewById(id);
	}

	void close() {
		// the server first: the app hears of no gateway going offline while the test ends
		on.host.stop();
		gateway.close();
	}
}
