package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Upgrading a gateway from GWSettings: the gateway's device info offers a new version, which the
 * page shows; confirmed in the prompt, the gateway installs it and restarts, and UpgradePrompt,
 * waiting meanwhile, says it is done when the gateway is back; the settings page shows the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class GWUpgradeTest {

	@Test
	public void offeredVersionIsInstalledAndShown() throws Exception {
		GatewayPages on = new GatewayPages();
		Map<String, String> info = new LinkedHashMap<>();
		info.put("Did", GatewayPages.DID);
		info.put("Sver", "2.6.3.1");
		info.put("Hasnv", "1");
		info.put("Nver", "2.7.0.2");
		// The description is sent as Base64 of its UTF-8 bytes.
		info.put("Ndesc", Base64.getEncoder().encodeToString("更稳定".getBytes(StandardCharsets.UTF_8)));
		on.gateway.set("_gwDevinf", info);
		try {
			GWSettings page = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			View offer = page.findViewById(R.id.gw_version_new);
			TextView version = (TextView) page.findViewById(R.id.gw_version);
			// The wait covers both the visible offer and the current version 2.6.3.1.
			HostLogin.await(() -> offer.getVisibility() == View.VISIBLE && "2.6.3.1".equals(version.getText().toString()));

			Thread.sleep(600);
			offer.performClick();
			assertEquals(page.getString(R.string.gw_upgrade_version) + "2.7.0.2",
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_title)).getText().toString());
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			Intent waiting = shadowOf(page).getNextStartedActivity();
			assertEquals(UpgradePrompt.class.getName(), waiting.getComponent().getClassName());
			UpgradePrompt prompt = Robolectric.buildActivity(UpgradePrompt.class, waiting).setup().get();

			// Once the prompt's content shows, the gateway must already report the new Sver,
			// checked straight after.
			HostLogin.await(() -> prompt.contentView.getVisibility() == View.VISIBLE);
			assertEquals("2.7.0.2", on.gateway.get("_gwDevinf").get("Sver"));
			// The settings page updates itself without being rebuilt.
			HostLogin.await(() -> "2.7.0.2".equals(version.getText().toString()) && offer.getVisibility() == View.GONE);
		} finally {
			on.close();
		}
	}
}
