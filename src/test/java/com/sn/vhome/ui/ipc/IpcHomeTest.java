/*
 * Lists a gateway's cameras through GWHome and IpcHome, using the logged-in, bound setup of
 * IpcPages with both cameras rejoined at the gateway, each carrying a State. The test opens GWHome
 * with the home list's intent and taps the camera entry. It waits for both rows and checks each
 * camera's name and online box. It then taps one row twice and checks that exactly one IpcPlayer
 * intent started, carrying the gateway, device and camera extras.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.gateway.GWHome;
import com.sn.vhome.widgets.scrollview.PageOptionItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A gateway's cameras: GWHome, opened as the home list opens it, has a camera entry that opens
 * IpcHome, which asks the gateway for its cameras and lists both, with their names and whether
 * each is online; a tap on one opens its player, named for it, and a quick second tap (a double tap)
 * opens nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcHomeTest {

	@Test
	public void gatewayCamerasAreListedAndOpen() throws Exception {
		IpcPages on = new IpcPages();
		try {
			// the gateway's cameras tell their state: the first is up, the second is down
			on.gateway.join("_niOdlT", camera(IpcPages.CAM, "门口", "1"));
			// State "0" marks the garage camera offline, so its row's online box must be
			// unchecked.
			on.gateway.join("_niOdlT", camera("IPC-0009", "车库", "0"));

			GWHome gw = Robolectric.buildActivity(GWHome.class, home()).setup().get();
			// Entries are matched by the start of their tag text, so the label need not be the
			// whole text.
			View entry = option(gw.getWindow().getDecorView(), gw.getString(R.string.ipc));
			assertTrue(entry.performClick());
			Intent next = shadowOf(gw).getNextStartedActivity();
			assertEquals(IpcHome.class.getName(), next.getComponent().getClassName());

			IpcHome page = Robolectric.buildActivity(IpcHome.class, next).setup().get();
			ListView list = (ListView) page.findViewById(R.id.home_listview);
			// The list shows only after the gateway's camera table is answered, and both cameras
			// must be listed.
			HostLogin.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
			// Rows are found by camera id, so the checks do not depend on list order.
			View door = row(list, IpcPages.CAM);
			View garage = row(list, "IPC-0009");
			assertEquals("门口", ((TextView) door.findViewById(R.id.item_name)).getText().toString());
			assertEquals("车库", ((TextView) garage.findViewById(R.id.item_name)).getText().toString());
			assertTrue(((CheckBox) door.findViewById(R.id.item_online_wlan)).isChecked());
			assertFalse(((CheckBox) garage.findViewById(R.id.item_online_wlan)).isChecked());

			assertTrue(door.findViewById(R.id.item_content).performClick());
			// A second tap right after the first, the double tap that must not start a second
			// page.
			assertTrue(door.findViewById(R.id.item_content).performClick());
			// Only the first tap's intent is taken; the assertNull below shows that no second
			// intent exists.
			next = shadowOf(page).getNextStartedActivity();
			assertEquals(IpcPlayer.class.getName(), next.getComponent().getClassName());
			// The player gets the gateway JID, the device id, the camera id and the camera's name
			// under getKey5 keys.
			assertEquals(IpcPages.GW, next.getStringExtra(IntentKey.nid.getKey5()));
			assertEquals(IpcPages.DID, next.getStringExtra(IntentKey.did.getKey5()));
			assertEquals(IpcPages.CAM, next.getStringExtra(IntentKey.subDid.getKey5()));
			assertEquals("门口", next.getStringExtra(IntentKey.name.getKey5()));
			assertNull(shadowOf(page).getNextStartedActivity());
			IpcPlayer player = Robolectric.buildActivity(IpcPlayer.class, next).setup().get();
			TextView title = (TextView) player.findViewById(R.id.frame_controller_top_name_text);
			// The player's title fills in asynchronously, so wait for the camera's name.
			HostLogin.await(() -> "门口".equals(title.getText().toString()));
		} finally {
			on.close();
		}
	}

	private static Map<String, String> camera(String did, String name, String state) {
		// Unlike the camera rows in IpcPages, these carry State: "1" for online, "0" for offline.
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("Did", did);
		row.put("Name", name);
		row.put("Dtype", "11");
		row.put("State", state);
		return row;
	}

	/** GWHome's intent as the home list (HomeItemClickListener) builds it for the gateway. */
	private static Intent home() {
		// Uses getKey keys, not the getKey5 keys of the player intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GWHome.class);
		intent.putExtra(IntentKey.nid.getKey(), IpcPages.GW);
		intent.putExtra(IntentKey.did.getKey(), IpcPages.DID);
		intent.putExtra(IntentKey.name.getKey(), "客厅");
		intent.putExtra(IntentKey.type.getKey(), 2);
		return intent;
	}

	/** The list's row for this camera, as the list shows it. */
	private static View row(ListView list, String subDid) {
		// Each row is built afresh from the adapter, and the camera id is compared with the text
		// in item_id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (subDid.equals(((TextView) row.findViewById(R.id.item_id)).getText().toString())) {
				return row;
			}
		}
		// Fails the test when no row carries this id.
		throw new AssertionError("no row for " + subDid);
	}

	/** The menu entry whose tag starts with this label. */
	private static View option(View view, String label) {
		// Searches depth-first. On a match, the tag view climbs through its parents to the
		// PageOptionItem that takes the tap; returns null when nothing matches.
		if (view.getId() == R.id.option_item_tag && ((TextView) view).getText().toString().startsWith(label)) {
			while (!(view instanceof PageOptionItem)) {
				view = (View) view.getParent();
			}
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = option(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
