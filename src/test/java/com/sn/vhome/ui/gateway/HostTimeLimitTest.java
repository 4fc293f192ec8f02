/*
 * Seeds two online hosts at the gateway and steps through GWHome, HostList, the host menu,
 * CycleTemplate, TimeSelection and DialogTimePick. Each Activity is built from the intent the
 * previous one started, and results are handed back by hand with receiveResult. The test checks
 * the list's names and online boxes, and that TimeSelection refuses an end hour before the start
 * hour. It then checks that saving writes both the Monday interval row and the host's restriction
 * type at the gateway. pick drives one hour-picker round trip, and option, shared with
 * HostDetailsTest, finds a menu entry by its label.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.scrollview.PageOptionItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Time limits of a host: GWHome's host entry opens HostList with the gateway's two hosts; a host's
 * menu sets it to timed access in CycleTemplate, where a day's hours are picked in TimeSelection and
 * saved to the gateway (_gwTrestT).
 */
@RunWith(RobolectricTestRunner.class)
public class HostTimeLimitTest {

	@Test
	public void hostsTimeLimitIsSavedAtTheGateway() throws Exception {
		GatewayPages on = new GatewayPages();
		for (String[] h : new String[][] { { "00:11:22:33:44:01", "pad", "小明的平板" }, { "00:11:22:33:44:02", "tv", null } }) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Mac", h[0]);
			row.put("Nam", h[1]);
			if (h[2] != null) {
				row.put("Nic", h[2]);
			}
			row.put("Onl", "1");
			row.put("Mod", "0");
			row.put("Ip", "192.0.2.7");
			on.gateway.join("_gwHstT", row);
		}
		try {
			GWHome home = Robolectric.buildActivity(GWHome.class, GatewayPages.home()).setup().get();
			// A fixed pause before the menu is searched; the tap waits separately for isReady.
			Thread.sleep(600);
			View entry = option(home.getWindow().getDecorView(), home.getString(R.string.internet_equipment));
			HostLogin.await(() -> home.isReady());
			entry.performClick();
			Intent open = shadowOf(home).getNextStartedActivity();
			// Checks the started intent's target before building that Activity from it.
			assertEquals(HostList.class.getName(), open.getComponent().getClassName());
			HostList list = Robolectric.buildActivity(HostList.class, open).setup().get();
			ListView hosts = (ListView) list.findViewById(R.id.host_listview);
			// The adapter appears only once the host table has been answered, so wait until it
			// holds both rows.
			HostLogin.await(() -> hosts.getAdapter() != null && hosts.getAdapter().getCount() == 2);
			// each row names its host by the nick given to it, else by its own name, and shows it online
			View first = hosts.getAdapter().getView(0, null, hosts);
			assertEquals("小明的平板", ((TextView) first.findViewById(R.id.item_name)).getText().toString());
			assertEquals("tv", ((TextView) hosts.getAdapter().getView(1, null, hosts).findViewById(R.id.item_name)).getText().toString());
			// Onl is "1" for both hosts, so the first row's LAN box is checked.
			assertTrue(((CheckBox) first.findViewById(R.id.item_lan_check)).isChecked());

			// the first host's menu: timed access
			hosts.getAdapter().getView(0, null, hosts).findViewById(R.id.item_check_lyt).performClick();
			Intent menu = shadowOf(list).getNextStartedActivity();
			assertEquals(DialogHostListMenu.class.getName(), menu.getComponent().getClassName());
			DialogHostListMenu menuPage = Robolectric.buildActivity(DialogHostListMenu.class, menu).setup().get();
			menuPage.findViewById(R.id.device_menu_timing).findViewById(R.id.pick_btn).performClick();
			Intent template = shadowOf(menuPage).getNextStartedActivity();
			assertEquals(CycleTemplate.class.getName(), template.getComponent().getClassName());
			// The MAC handed to CycleTemplate is the key of the gateway rows checked after saving.
			String mac = template.getStringExtra(IntentKey.mac.getKey());
			CycleTemplate cycle = Robolectric.buildActivity(CycleTemplate.class, template).setup().get();

			// Monday's hours: 8 to 20; an end before the start is refused first
			cycle.findViewById(R.id.template_monday_item).performClick();
			Intent day = shadowOf(cycle).getNextStartedActivity();
			TimeSelection hours = Robolectric.buildActivity(TimeSelection.class, day).setup().get();
			// Start 20 and end 8 put the end before the start. The title button must refuse this
			// with the time_pick_warn toast and keep the page open.
			pick(hours, R.id.time_selection_start_item, 254, 20);
			pick(hours, R.id.time_selection_end_item, 255, 8);
			// Clears earlier toasts so the assertion sees only the toast from this tap.
			ShadowToast.reset();
			GatewayPages.tapTitleButton(hours);
			assertEquals(hours.getString(R.string.time_pick_warn), ShadowToast.getTextOfLatestToast());
			// Then 8 to 20, which TimeSelection accepts, finishing with a result.
			pick(hours, R.id.time_selection_start_item, 254, 8);
			pick(hours, R.id.time_selection_end_item, 255, 20);
			GatewayPages.tapTitleButton(hours);
			assertTrue(hours.isFinishing());
			// Activities built separately in Robolectric get no results from one another, so
			// TimeSelection's result is handed to CycleTemplate by hand.
			shadowOf(cycle).receiveResult(day, Activity.RESULT_OK, shadowOf(hours).getResultIntent());
			// Hours 8 and 20, each with minute 0, read back as 8:00-20:00.
			assertEquals("8:00-20:00", ((TextView) cycle.findViewById(R.id.template_monday_text)).getText().toString());

			cycle.findViewById(R.id.set_btn).performClick();
			// Saving is asynchronous, so wait until the gateway holds the MAC plus "/1" row, the
			// row this test expects for Monday.
			HostLogin.await(() -> on.gateway.row("_gwTrestT", mac + "/1") != null);
			assertEquals("8:00-20:00", on.gateway.row("_gwTrestT", mac + "/1").get("Intv"));
			// The host's own row now carries Rtype "2", the value this test expects for timed
			// access.
			assertEquals("2", on.gateway.row("_gwHstT", mac).get("Rtype"));
		} finally {
			on.close();
		}
	}

	/** Picks an hour for the start or end item of the page through DialogTimePick, as a user would. */
	private static void pick(TimeSelection page, int item, int request, int hour) {
		// The item opens DialogTimePick. Its started intent builds the picker and is also the
		// request that receiveResult answers.
		page.findViewById(item).performClick();
		Intent open = shadowOf(page).getNextStartedActivity();
		DialogTimePick picker = Robolectric.buildActivity(DialogTimePick.class, open).setup().get();
		// Wheel positions are taken as the hour itself: position 8 yields the 8:00 checked above,
		// with minute position 0.
		picker.hourWheel.setCurrentItem(hour);
		picker.minuteWheel.setCurrentItem(0);
		// The title button confirms the pick and sets the picker's result intent.
		GatewayPages.tapTitleButton(picker);
		shadowOf(page).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** The menu entry whose tag text starts with this label. */
	static View option(View view, String label) {
		if (view.getId() == R.id.option_item_tag && ((TextView) view).getText().toString().startsWith(label)) {
			View item = view;
			// Climbs from the matched tag TextView to the enclosing PageOptionItem, which is the
			// entry to tap.
			while (!(item instanceof PageOptionItem)) {
				item = (View) item.getParent();
			}
			return item;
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
