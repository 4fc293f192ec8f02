/*
 * Checks the firewall entry and the optimise button of GWScore against a gateway whose score
 * reports FirewSc 0 and whose firewall setting FW is 0. Before the dial is tapped no score exists,
 * and the entry must open no dialog. After scoring, the firewall row reads closed and the button
 * starts GWOptimization, which is never built here, so the gateway stays unchanged. Finally the
 * firewall entry's prompt, confirmed, must set FW to 1 at the gateway and toast set_success.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The one-key score: GWSettings' score entry opens GWScore; a tap on the dial scores the gateway
 * (_gwScore), the firewall row shows it closed, and "Top optimizate" opens GWOptimization. The
 * firewall entry, tapped before any score, does nothing; after it, it offers to open the firewall,
 * which, confirmed, reaches the gateway (_gwFWConf).
 */
@RunWith(RobolectricTestRunner.class)
public class GWScoreTest {

	@Test
	public void scoreOptimisationAndFirewall() throws Exception {
		GatewayPages on = new GatewayPages();
		Map<String, String> score = new LinkedHashMap<>();
		score.put("Score", "62");
		score.put("SPwSc", "100");
		score.put("WPwSc", "80");
		score.put("FirewSc", "0");
		score.put("PortalSc", "100");
		score.put("MemSc", "100");
		on.gateway.set("_gwScore", score);
		on.gateway.set("_gwFWConf", Collections.singletonMap("FW", "0"));
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_score_item).performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			assertEquals(GWScore.class.getName(), open.getComponent().getClassName());
			GWScore page = Robolectric.buildActivity(GWScore.class, open).setup().get();

			// no score yet: the firewall entry does nothing
			Dialog before = ShadowDialog.getLatestDialog();
			page.findViewById(R.id.score_item_firewall).performClick();
			assertSame(before, ShadowDialog.getLatestDialog());

			Thread.sleep(600);
			page.findViewById(R.id.rlyt_score).performClick();
			TextView firewall = (TextView) page.findViewById(R.id.score_item_firewall_desc);
			// Both conditions must hold at the same poll: the row text and the visible button.
			HostLogin.await(() -> page.getString(R.string.score_firewall_close).equals(firewall.getText().toString())
					&& page.optimizateButton.getVisibility() == View.VISIBLE);

			Thread.sleep(600);
			page.optimizateButton.performClick();
			// Only the started class is checked; since GWOptimization is never built, the FW
			// change awaited later can come only from the firewall entry.
			assertEquals(GWOptimization.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

			Thread.sleep(600);
			// The reset makes the awaited toast the one from the firewall change.
			ShadowToast.reset();
			page.findViewById(R.id.score_item_firewall).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// The wait needs both the gateway's new FW and a toast; only then is the toast text
			// compared.
			HostLogin.await(() -> "1".equals(on.gateway.get("_gwFWConf").get("FW")) && ShadowToast.getLatestToast() != null);
			assertEquals(page.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
		} finally {
			on.close();
		}
	}
}
