/*
 * Drives the one-key optimisation from start to end: the score entry of GWSettings opens GWScore,
 * a tap on the dial fetches _gwScore, and the optimise button starts GWOptimization, which is
 * built from that intent and left to run. The gateway stub holds both seeded tables and records
 * what the app writes back. The final check therefore reads the firewall setting from the stub
 * rather than from any page. close runs in finally so the server and gateway stop even when an
 * assertion fails.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * One-key optimisation: from the score (weak Wi-Fi password, firewall off), "Top optimizate" opens
 * GWOptimization, which steps through Wi-Fi, web, firewall (turned on at the gateway, its answer
 * moving the steps on), portal, clearing and channel, and shows what is left to the user: the
 * router's web password.
 */
@RunWith(RobolectricTestRunner.class)
public class GWOptimizationTest {

	@Test
	public void optimisationOpensTheFirewallAndListsWhatIsLeft() throws Exception {
		GatewayPages on = new GatewayPages();
		Map<String, String> score = new LinkedHashMap<>();
		// FirewSc of 0 together with FW "0" below leaves the firewall as the step the optimisation
		// must change at the gateway.
		score.put("Score", "55");
		score.put("SPwSc", "60");
		score.put("WPwSc", "100");
		score.put("FirewSc", "0");
		score.put("PortalSc", "100");
		score.put("MemSc", "100");
		on.gateway.set("_gwScore", score);
		on.gateway.set("_gwFWConf", Collections.singletonMap("FW", "0"));
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_score_item).performClick();
			// Robolectric only records the start, so each started intent is rebuilt into an
			// activity by hand.
			GWScore scorePage = Robolectric.buildActivity(GWScore.class, shadowOf(settings).getNextStartedActivity()).setup().get();
			Thread.sleep(600);
			scorePage.findViewById(R.id.rlyt_score).performClick();
			// The optimise button may be tapped only after the score has arrived and made it
			// visible.
			HostLogin.await(() -> scorePage.scoreModel != null && scorePage.optimizateButton.getVisibility() == View.VISIBLE);
			Thread.sleep(600);
			scorePage.optimizateButton.performClick();
			Intent open = shadowOf(scorePage).getNextStartedActivity();
			GWOptimization page = Robolectric.buildActivity(GWOptimization.class, open).setup().get();

			TextView result = (TextView) page.findViewById(R.id.result_tv2);
			// The result line is expected to read the "which" format filled with 1, the one item
			// left to the user.
			String one = String.format(page.getString(R.string.optimize_top_result_desc_which), 1);
			TextView title = (TextView) page.findViewById(R.id.result_tv1);
			// Waiting for the finished title first makes the result line final before it is
			// compared.
			HostLogin.await(() -> page.getString(R.string.optimize_finish).equals(title.getText().toString()));
			assertEquals(one, result.getText().toString());
			// FW "1" at the gateway proves the firewall step reached it, not just the page.
			assertEquals("1", on.gateway.get("_gwFWConf").get("FW"));
		} finally {
			on.close();
		}
	}
}
