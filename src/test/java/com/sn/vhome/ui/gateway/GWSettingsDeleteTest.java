/*
 * Builds the pages a user passes through: GWHome from the home-list intent, HostList from its host
 * entry, and GWSettings from its settings entry. All three are kept alive so their finishing can
 * be checked together. The first delete runs after the user's roster entry for the gateway is
 * removed, so the server refuses with "item-not-found" and no page closes. With the entry
 * restored, the second delete must close all three pages and toast remove_success.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Removing a gateway from GWSettings, opened from the gateway's home page: delete, confirmed in the
 * prompt, asks the server to unbind it. A refusal is shown on the page, which stays; once the server
 * unbinds it the page says so and closes, and so do the gateway's home and host list (opened from the
 * home's host entry) behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class GWSettingsDeleteTest {

	@Test
	public void confirmedDeleteClosesSettings() throws Exception {
		GatewayPages on = new GatewayPages();
		try {
			GWHome home = Robolectric.buildActivity(GWHome.class, GatewayPages.home()).setup().get();
			// Menu rows are found by their label text, so the whole decor view is searched.
			tapEntry(home.getWindow().getDecorView(), home.getString(R.string.internet_equipment));
			Intent open = shadowOf(home).getNextStartedActivity();
			assertEquals(HostList.class.getName(), open.getComponent().getClassName());
			HostList hosts = Robolectric.buildActivity(HostList.class, open).setup().get();
			// HostList is only built, not brought forward, so the settings entry is tapped on the
			// same home view.
			tapEntry(home.getWindow().getDecorView(), home.getString(R.string.gw_settings));
			open = shadowOf(home).getNextStartedActivity();
			assertEquals(GWSettings.class.getName(), open.getComponent().getClassName());
			GWSettings page = Robolectric.buildActivity(GWSettings.class, open).setup().get();
			// The settings page must end its loading before toasts are reset, so the awaited toast
			// belongs to the delete.
			HostLogin.await(() -> !page.isProgressShowing());
			ShadowToast.reset();

			// the server no longer holds the gateway in the user's list: it refuses
			on.on.host.removeRosterItem(HostLogin.USER, GatewayPages.GW);
			delete(page);
			HostLogin.await(() -> ShadowToast.getLatestToast() != null);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("item-not-found"));
			assertFalse(page.isFinishing() || home.isFinishing() || hosts.isFinishing());

			// The entry is restored with the same name, type "2" and device id that GatewayPages
			// first gave it.
			on.on.host.addRosterItem(HostLogin.USER, GatewayPages.GW, GatewayPages.NAME, "2", GatewayPages.DID);
			Thread.sleep(300);
			delete(page);
			// the gateway's pages close: its settings, and its home and host list behind them
			HostLogin.await(() -> page.isFinishing() && home.isFinishing() && hosts.isFinishing());
			assertEquals(page.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
		} finally {
			on.close();
		}
	}

	/** Taps the menu entry whose tag reads label, as the user does on GWHome. */
	private static boolean tapEntry(View view, String label) {
		// The view with option_item_tag must be a TextView, or the cast fails; the label must
		// match exactly.
		if (view.getId() == R.id.option_item_tag && label.equals(((TextView) view).getText().toString())) {
			// Walks up from the label to the first ancestor with a click listener, since the row
			// rather than the label may take the tap. If no ancestor has one, the search goes on
			// below, but a TextView has no children, so it yields false.
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v.performClick();
				}
			}
		}
		// Depth-first over the children; it stops at the first tap that performClick reports as
		// handled.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapEntry(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		// False when no row in the tree carries the label.
		return false;
	}

	/** Taps delete and confirms in the prompt. */
	private static void delete(GWSettings page) {
		page.findViewById(R.id.gw_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
	}
}
