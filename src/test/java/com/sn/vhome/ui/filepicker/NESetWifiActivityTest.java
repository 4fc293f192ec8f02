/*
 * Starts NESetWifiActivity with the did, type and the gateway's SSID as extras, against the
 * SetupPages gateway fake. A short password must stop on a toast with nothing started. A valid one
 * starts NEWifiSetProcess for a result and writes Ssid, Key and Mod to _gwWanConf. The test then
 * stands in for the gateway by setting Wfst and waits for the success text.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new gateway's Wi-Fi set-up (NESetWifiActivity, as the Wi-Fi scan page opens it): a password
 * shorter than eight characters is refused on the page; the router's name and password go to the
 * gateway, and the page follows the gateway's Wi-Fi status until it has joined the router.
 */
@RunWith(RobolectricTestRunner.class)
public class NESetWifiActivityTest {

	@Test
	public void gatewayJoinsTheRouter() throws Exception {
		SetupPages on = new SetupPages();
		try {
			Intent open = new Intent(on.app, NESetWifiActivity.class);
			open.putExtra(IntentKey.did.getKey5(), SetupPages.DID);
			open.putExtra(IntentKey.type.getKey5(), 2);
			open.putExtra(IntentKey.ssid.getKey5(), "NexHome_0203");
			// ssidEdit and pwdEdit are fields of the page, read directly.
			NESetWifiActivity wifi = Robolectric.buildActivity(NESetWifiActivity.class, open).setup().get();
			wifi.ssidEdit.setText("家里的路由");
			// Five characters, under the eight required.
			wifi.pwdEdit.setText("short");
			tap(wifi.findViewById(R.id.next_btn));
			assertEquals(wifi.getString(R.string.input_new_passwd_short), ShadowToast.getTextOfLatestToast());
			// Nothing is started after the refusal.
			assertNull(shadowOf(wifi).getNextStartedActivityForResult());

			wifi.pwdEdit.setText("12345678");
			tap(wifi.findViewById(R.id.next_btn));
			NEWifiSetProcess process = Robolectric.buildActivity(NEWifiSetProcess.class, shadowOf(wifi).getNextStartedActivityForResult().intent).setup().get();
			// The values reach the gateway asynchronously, so the SSID is awaited before the
			// others are asserted.
			HostLogin.await(() -> "家里的路由".equals(on.gateway.table("_gwWanConf").get("Ssid")));
			assertEquals("12345678", on.gateway.table("_gwWanConf").get("Key"));
			// Mod "1" is written with the Wi-Fi settings.
			assertEquals("1", on.gateway.table("_gwWanConf").get("Mod"));
			// the gateway has joined the router
			on.gateway.put("_gwWanConf", "Wfst", "4");
			HostLogin.await(() -> !process.processing);
			// The success text shows only after that status.
			assertEquals(process.getString(R.string.setting_guide_set_success), ((TextView) process.findViewById(R.id.set_textview1)).getText().toString());
		} finally {
			on.close();
		}
	}
}
