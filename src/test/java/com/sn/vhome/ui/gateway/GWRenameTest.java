/*
 * Follows a rename from the title button of GWSettings through GWRename to the gateway, twice. The
 * first try runs with no _gwDevinf at the gateway: the refusal comes back as a toast containing
 * "item-not-found" and the page stays open. Before the second try, the table is joined with the
 * current name; the page then finishes and the name view of the still-live settings page takes the
 * new name.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Renaming a gateway: GWSettings's rename opens GWRename with the gateway's extras; the name typed
 * and confirmed goes to the gateway. A gateway that refuses it leaves the page open with the reason
 * shown; one that takes it closes the page, and GWSettings shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class GWRenameTest {

	@Test
	public void renameReachesGatewayAndSettingsShowsIt() throws Exception {
		GatewayPages on = new GatewayPages();
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			// The assertion holds only if the title bar has a view that takes taps.
			assertTrue(GatewayPages.tapTitleButton(settings));
			Intent open = shadowOf(settings).getNextStartedActivity();
			assertEquals(GWRename.class.getName(), open.getComponent().getClassName());
			GWRename page = Robolectric.buildActivity(GWRename.class, open).setup().get();
			EditText input = (EditText) page.findViewById(R.id.gw_rename_input);
			// GWRename opens holding the current name taken from the intent extras.
			assertEquals(GatewayPages.NAME, input.getText().toString());
			// Toasts are reset only after the settings page ends its own loading, so the awaited
			// toast is the rename's answer.
			HostLogin.await(() -> !settings.isProgressShowing());
			ShadowToast.reset();

			// the gateway holds no device info yet: it refuses, and the page shows why
			input.setText("书房");
			assertTrue(GatewayPages.tapTitleButton(page));
			HostLogin.await(() -> ShadowToast.getLatestToast() != null);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("item-not-found"));
			assertFalse(page.isFinishing());

			// The device info table now holds the current name, giving the second rename something
			// to change.
			on.gateway.join("_gwDevinf", Collections.singletonMap("Name", GatewayPages.NAME));
			Thread.sleep(300);
			assertTrue(GatewayPages.tapTitleButton(page));
			// Finishing is the sign that the gateway took the name.
			HostLogin.await(page::isFinishing);
			HostLogin.await(() -> "书房".equals(((TextView) settings.findViewById(R.id.gw_name)).getText().toString()));
		} finally {
			on.close();
		}
	}
}
