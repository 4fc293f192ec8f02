/*
 * Sets up a type 9 gateway with capability "c" and the phone on its Wi-Fi, so the work-mode values
 * come from the CameraHost standing for its LAN HTTP interface. With WMode "0" and Nat "0" seeded
 * there, GWSettings shows the work-mode entry with the value0 text and tag "0". GWWorkModeSettings
 * enables AP; picking it and confirming with the title button must finish the page, write WMode
 * "2" to the LAN table and toast set_success.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.CameraHost;

/**
 * Work mode: with the phone on the Wi-Fi of a gateway able to be an AC or AP (type 9, capability
 * "c"), GWSettings shows its work mode as the gateway's LAN interface tells it (_gwACAPConf);
 * the entry opens GWWorkModeSettings, where AP may be picked only while the gateway's NAT is not
 * compulsory (_gwWanConf); the mode picked reaches the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class GWWorkModeTest {

	@Test
	public void workModeIsShownAndSetOverTheLan() throws Exception {
		// onLan true starts the LAN stubs before login; the capability JSON goes into the device
		// info as Base64.
		GatewayPages on = new GatewayPages("9", "{\"c\":\"1\"}", true);
		try {
			CameraHost web = on.lan();
			web.put("_gwACAPConf", "WMode", "0");
			web.put("_gwWanConf", "Nat", "0");
			// The type in the intent matches the type the roster entry was given.
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings(9)).setup().get();
			View entry = settings.findViewById(R.id.gw_work_mode_item);
			// The tag holds the raw mode, so "0" shows that the LAN value reached the page.
			HostLogin.await(() -> entry.getVisibility() == View.VISIBLE && "0".equals(settings.workModeText.getTag()));
			assertEquals(settings.getString(R.string.gw_work_mode_value0), settings.workModeText.getText().toString());

			entry.performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			GWWorkModeSettings page = Robolectric.buildActivity(GWWorkModeSettings.class, open).setup().get();
			// AP is expected to become enabled because Nat is "0", meaning NAT is not compulsory.
			HostLogin.await(() -> page.itemAp.isEnabled());
			page.findViewById(R.id.item_ap).performClick();
			// Toasts are reset just before the save, so the awaited toast is its answer.
			ShadowToast.reset();
			GatewayPages.tapTitleButton(page);
			HostLogin.await(() -> page.isFinishing());
			// AP is written to the gateway's LAN table as WMode "2".
			assertEquals("2", web.table("_gwACAPConf").get("WMode"));
			assertEquals(page.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
		} finally {
			on.close();
		}
	}
}
