/*
 * Opens air conditioner 81, in mode 1 (refrigeration) with Kid 2 at 26, from the listing. The mode
 * is then picked through MenuAirConditioner by the item whose text is the heat label, and the
 * menu's result goes back by hand. Kid 3 on the gateway goes to 4, Kid 2 stays 26, and the second
 * air conditioner, 82, is untouched. The two helpers search the menu's items, whose inner layout
 * is not fixed here, for a clickable view and a label.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An air conditioner under the gateway: its page, opened from the listing, shows its mode; the
 * mode button offers the modes, and the one picked (heat) is set at the gateway, which keeps the
 * other settings, and shows on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorAirConditionerTest {

	@Test
	public void pickedModeIsSet() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			on.join("81", "20015", "空调", "[{\"Kid\":\"1\",\"Val\":\"1\"},{\"Kid\":\"2\",\"Val\":\"26\"},{\"Kid\":\"3\",\"Val\":\"1\"}]");
			// A second unit whose only key, Kid 3 at 0, must stay 0.
			on.join("82", "20015", "卧室空调", "[{\"Kid\":\"3\",\"Val\":\"0\"}]");
			SensorAirConditioner page = on.open(SubDevicePages.find(on.list(), "81"));
			TextView mode = (TextView) page.findViewById(R.id.text_mode);
			// The mode text changes only after the page has read the unit's state.
			HostLogin.await(() -> page.getString(R.string.rc_mode_refrigeration).equals(mode.getText().toString()));

			page.findViewById(R.id.rc_mode).findViewById(R.id.item_image_bg).performClick();
			Intent menu = shadowOf(page).getNextStartedActivity();
			Activity modes = Robolectric.buildActivity(MenuAirConditioner.class, menu).setup().get();
			ViewGroup items = (ViewGroup) modes.findViewById(R.id.menu_content);
			View heat = null;
			// Every item is checked, so the last one showing the heat label is used.
			for (int i = 0; i < items.getChildCount(); i++) {
				View item = items.getChildAt(i).findViewById(R.id.dialog_pick_item);
				if (page.getString(R.string.rc_mode_heat).equals(text(item))) {
					heat = item;
				}
			}
			tap(heat);
			// The menu finishes as soon as a mode is tapped; its result is then passed to the
			// page.
			assertTrue(modes.isFinishing());
			shadowOf(page).receiveResult(menu, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());

			HostLogin.await(() -> page.getString(R.string.rc_mode_heat).equals(mode.getText().toString()));
			String keys = SubDevicePages.decode(on.gateway.row("_swSubDevT", "81").get("SubKey"));
			assertTrue(keys, keys.contains("{\"Kid\":\"3\",\"Val\":\"4\"}"));
			assertTrue(keys, keys.contains("{\"Kid\":\"2\",\"Val\":\"26\"}"));
			// The regex keeps the one Val digit of 82's key list; "0" means the change went to 81
			// only.
			assertEquals("0", SubDevicePages.decode(on.gateway.row("_swSubDevT", "82").get("SubKey")).replaceAll(".*\"Val\":\"(\\d)\".*", "$1"));
		} finally {
			on.close();
		}
	}

	/** Taps the first view of the item that takes taps. */
	private static boolean tap(View view) {
		// Depth first: the view itself if it has a click listener, else its children in order.
		// Returns false when nothing under it takes taps.
		if (view.hasOnClickListeners()) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The text an item of the pick menu shows. */
	private static String text(View item) {
		// Depth first: a TextView's own text, else the first non-empty text among the children.
		// Returns null when none is found.
		if (item instanceof TextView) {
			return ((TextView) item).getText().toString();
		}
		if (item instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
				String t = text(((ViewGroup) item).getChildAt(i));
				if (t != null && !t.isEmpty()) {
					return t;
				}
			}
		}
		return null;
	}
}
