/*
 * Seeds _gwWlConf with the radio on, then checks that GWSettings shows the SSID and enables a
 * checked switch once the settings load. Turning the radio off goes through a prompt; turning it
 * on does not, so the second click has no dialog step. Each change is awaited on both the switch
 * and the gateway's Wenable value, so the page and the gateway must agree.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Wi-Fi switch of GWSettings: the page shows the gateway's wireless settings (_gwWlConf) and
 * enables its switch; turning the radio off, confirmed in the prompt, reaches the gateway and the
 * switch shows it off; turning it on again goes straight to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class GWSettingsWifiTest {

	@Test
	public void wirelessSwitchShowsAndSetsTheGatewaysRadio() throws Exception {
		GatewayPages on = new GatewayPages();
		Map<String, String> wl = new LinkedHashMap<>();
		wl.put("Ssid", "Home-5G");
		wl.put("Key", "12345678");
		wl.put("Broadcast", "1");
		// Wenable "1" is the state the switch is expected to show checked; Key and Broadcast are
		// seeded but never checked.
		wl.put("Wenable", "1");
		on.gateway.set("_gwWlConf", wl);
		try {
			GWSettings page = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			CheckBox radio = (CheckBox) page.findViewById(R.id.gw_wifi_check);
			// Waiting for enabled and checked together waits until the wireless settings have
			// reached the page.
			HostLogin.await(() -> radio.isEnabled() && radio.isChecked());
			assertEquals("Home-5G", ((TextView) page.findViewById(R.id.gw_wifi_ssid)).getText().toString());

			radio.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// The switch must be unchecked and the gateway must hold Wenable "0".
			HostLogin.await(() -> !radio.isChecked() && "0".equals(on.gateway.get("_gwWlConf").get("Wenable")));

			radio.performClick();
			HostLogin.await(() -> radio.isChecked() && "1".equals(on.gateway.get("_gwWlConf").get("Wenable")));
			// No progress may remain once the switch is back on.
			assertFalse(page.isProgressShowing());
		} finally {
			on.close();
		}
	}
}
