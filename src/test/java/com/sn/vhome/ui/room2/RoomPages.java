/*
 * Shared setup and helpers for the room and scene page tests. A RoomPages object owns one
 * HostLogin session and one connected gateway; the constructor sets them up and close tears them
 * down. floorWithRooms puts data on the gateway through the real service while listening for its
 * events. The static helpers work on view trees and on Robolectric's record of started pages:
 * pickMenu and openedForResult take the next page started for a result, and returnResult sends a
 * finished page's result back, using the request intent kept in requests. The queues of started
 * pages are read in order, so calls must follow the order in which the page under test starts
 * pages.
 */
package com.sn.vhome.ui.room2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.base.CommonMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import host.GatewayHost;

/**
 * For the room and scene page tests: the user logged in with gateway gw01 in the list and online,
 * the service bound to the app as on a device; and the taps a user makes on the pages.
 */
public final class RoomPages {
	/**
	 * The gateway's full address, built by HostLogin.jid; pages, records and the online check
	 * address the gateway by this value.
	 */
	public static final String GW = HostLogin.jid("gw01");
	/**
	 * The gateway's device id; it goes into the roster item and the device-info row, and records
	 * built in tests carry it as their did.
	 */
	public static final String DID = "A45E60010203";

	public final HostLogin on;
	public final NexucService service;
	public final GatewayHost gateway;

	public RoomPages() throws Exception {
		this("2", null);
	}

	/** With a gateway of this type whose device info tells these capabilities (JSON, such as {"b":"1"} for ZigBee), or none. */
	public RoomPages(String type, String capabilities) throws Exception {
		// The gateway account and the user's roster item exist before login, so the app's first
		// roster already lists gw01 with this type and DID.
		on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", type, DID);
		gateway = new GatewayHost(on.host, "gw01", "gwpass");
		if (capabilities != null) {
			Map<String, String> info = new java.util.LinkedHashMap<>();
			info.put("Did", DID);
			info.put("Sver", "2.6.3.1");
			// The capability JSON is sent Base64-encoded in UTF-8, and the row is set before the
			// user logs in.
			info.put("Cap", java.util.Base64.getEncoder().encodeToString(capabilities.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
			gateway.set("_gwDevinf", info);
		}
		service = on.login();
		HostLogin.bind(service);
		// Without capabilities, only the online state is awaited; with them, the service must also
		// report ZigBee support for DID before any test step runs.
		HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW)
				&& (capabilities == null || service.isCapabilitySupported(DID, com.sn.vhome.model.capability.ModuleType.zigbee)));
	}

	/** A floor with these rooms on the gateway, as the add pages leave them; copies of the rooms, in order. */
	@SuppressWarnings("unchecked")
	public List<RoomRecord> floorWithRooms(String floorName, String... roomNames) {
		// Holds the arguments of each event the listener hears, keyed by listener method name as
		// the lookups below use it; it is a concurrent map because the listener may be called on
		// another thread.
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, HomeListener.class, FloorListener.class, RoomListener2.class);
		EventDispatcher3.getInstance().addListener(listener);
		// Homes are refreshed and awaited first, so the floor is only added after onHomes has been
		// heard.
		service.refreshHomes();
		HostLogin.await(() -> heard.containsKey("onHomes"));
		FloorRecord floor = new FloorRecord();
		floor.setNid(GW);
		floor.setDid(DID);
		floor.setName(floorName);
		floor.setRoomList(new ArrayList<RoomRecord>());
		service.addFloor(floor);
		HostLogin.await(() -> heard.containsKey("onFloor"));
		// The floor id is read from the onFloor event's first argument, and every room below is
		// added under it.
		String floorId = ((FloorRecord) heard.get("onFloor")[0]).getFloorId();
		List<RoomRecord> rooms = new ArrayList<>();
		for (String name : roomNames) {
			// Cleared before each add, so the wait below sees this room's event and not the
			// previous room's.
			heard.remove("onRoom");
			RoomRecord room = new RoomRecord();
			room.setName(name);
			service.addRoom(GW, DID, floorId, room);
			HostLogin.await(() -> heard.containsKey("onRoom"));
			// a copy: the event's record is the one the app keeps
			RoomRecord added = new RoomRecord();
			// The added room is the event's fourth argument; for two names, the returned list
			// holds two copies in the order given.
			added.copy((RoomRecord) heard.get("onRoom")[3]);
			rooms.add(added);
		}
		// EventDispatcher3 is a shared instance, so the listener is taken off before returning and
		// hears no later test's events.
		EventDispatcher3.getInstance().removeListener(listener);
		return rooms;
	}

	/** Taps the shown image of this drawable (a title bar button) under the view; false when there is none. */
	public static boolean tapIcon(View view, int drawable) {
		// Any subtree that is not VISIBLE, whether INVISIBLE or GONE, is skipped, so hidden title
		// bar buttons never match.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
			// The first match in depth-first order decides; its performClick result is returned,
			// which is false when the view has no click listener.
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapIcon(((ViewGroup) view).getChildAt(i), drawable)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The item of a shown list or grid under the view whose label of this id shows the name, or null. */
	public static View row(View root, int label, String name) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Lists and grids are searched through their adapters, not their children, so rows
		// scrolled out of sight are found too; each call builds fresh row views that are not
		// attached to the list.
		if (root instanceof AbsListView && ((AbsListView) root).getAdapter() != null) {
			AbsListView list = (AbsListView) root;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				TextView shown = (TextView) row.findViewById(label);
				// The label's parent must be visible, so a label in a hidden container does not
				// count; a label view that is not a TextView fails the cast.
				if (shown != null && ((View) shown.getParent()).getVisibility() == View.VISIBLE && name.equals(shown.getText().toString())) {
					return row;
				}
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), label, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The menu the page opened for a result (CommonMenu): picks the entry at this index and hands its result back to the page. */
	public static void pickMenu(Activity page, int entry) {
		// Takes the oldest page started for a result, which must be CommonMenu, so the menu must
		// be the page's first pending start for a result.
		ShadowActivity.IntentForResult menu = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(CommonMenu.class.getName(), menu.intent.getComponent().getClassName());
		// the same start, as the plain list of started pages has it
		shadowOf(page).getNextStartedActivity();
		CommonMenu opened = Robolectric.buildActivity(CommonMenu.class, menu.intent).setup().get();
		((ViewGroup) opened.findViewById(R.id.menu_content)).getChildAt(entry).findViewById(R.id.pick_btn).performClick();
		// The result goes back under the same request intent, so the page's onActivityResult gets
		// the request code it started the menu with; entry 0 is the first child of menu_content.
		shadowOf(page).receiveResult(menu.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	/** The page that this page opened for a result, of this type. */
	public static <T extends Activity> T openedForResult(Activity page, Class<T> type) {
		// Like pickMenu, this also removes the start from the plain queue of started pages, so
		// later getNextStartedActivity calls see the next page.
		ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		shadowOf(page).getNextStartedActivity();
		T opened = Robolectric.buildActivity(type, next.intent).setup().get();
		// The request intent is kept so that returnResult can deliver the result under the
		// original request code.
		requests.put(opened, next.intent);
		return opened;
	}

	/**
	 * Static and shared by all tests in the process; returnResult removes each entry it uses.
	 */
	private static final Map<Activity, Intent> requests = new java.util.HashMap<>();

	/** Hands the result of a page opened for a result, once it has finished, back to the page that opened it. */
	public static void returnResult(Activity page, Activity opened) {
		// The opened page must already have finished, normally through its confirm tap, before its
		// result is handed back.
		assertTrue(opened.isFinishing());
		shadowOf(page).receiveResult(requests.remove(opened), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	public void close() {
		// The gateway's connection is closed before the host it talks to is stopped.
		gateway.close();
		on.host.stop();
	}
}
