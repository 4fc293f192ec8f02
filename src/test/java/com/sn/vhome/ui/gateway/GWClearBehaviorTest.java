/*
 * Seeds the GatewayPages fake with two online hosts in _gwHstT and a record for each in _gwRdatT,
 * plus one phone-side copy in AuditDao. It reaches GWClearBehavior through GWSettings and GWScore.
 * It checks the empty-pick toast, then clears the first host's attention and the records. Final
 * state is read back from the fake's tables and the DAO.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.model.LinkItem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * One-key clearing of behaviour: GWScore's clear entry opens GWClearBehavior, whose scan lists the
 * gateway's two online hosts; started with nothing picked it asks for a pick; with the first host
 * picked and the data item checked it cancels that host's attention (_gwHstT Sub) and clears the
 * gateway's behaviour records (_gwRdatT), and the copies of them kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class GWClearBehaviorTest {

	@Test
	public void clearsAttentionOfThePickedHostAndTheRecords() throws Exception {
		GatewayPages on = new GatewayPages("2", "{\"n\":\"1\",\"a\":\"1\"}");
		// Both hosts are online and both have Sub "1", so one host cancelled can be told apart
		// from one left alone.
		for (String[] h : new String[][] { { "00:11:22:33:44:01", "pad" }, { "00:11:22:33:44:02", "tv" } }) {
			Map<String, String> host = new LinkedHashMap<>();
			host.put("Mac", h[0]);
			host.put("Nic", h[1]);
			host.put("Onl", "1");
			host.put("Mod", "0");
			host.put("Sub", "1");
			on.gateway.join("_gwHstT", host);
			Map<String, String> record = new LinkedHashMap<>();
			record.put("Mac", h[0]);
			record.put("Atyp", "1");
			record.put("Styp", "0");
			record.put("Seq", "1");
			// Each record is later looked up by its mac followed by "/1/1".
			record.put("Ts", "1500000000");
			on.gateway.join("_gwRdatT", record);
		}
		// a record of the first host seen before, kept on the phone
		AuditDao kept = new AuditDao(RuntimeEnvironment.getApplication());
		// The phone copy's time, 1500000000000 ms, is the gateway records' 1500000000 s times
		// 1000.
		kept.saveRecords(Collections.singletonList(new LinkItem(GatewayPages.DID, "00:11:22:33:44:01", 1, 1, 0,
				1500000000000L, "http://example.com/", "example", null, 1)));
		// The copy is there before the clear, so the final size of 0 shows the clear removed it.
		assertEquals(1, kept.queryLatest(GatewayPages.DID, "00:11:22:33:44:01", 10, -1).size());
		try {
			GWSettings settings = Robolectric.buildActivity(GWSettings.class, GatewayPages.settings()).setup().get();
			settings.findViewById(R.id.gw_score_item).performClick();
			GWScore score = Robolectric.buildActivity(GWScore.class, shadowOf(settings).getNextStartedActivity()).setup().get();
			Thread.sleep(600);
			score.findViewById(R.id.score_item_clear).performClick();
			Intent open = shadowOf(score).getNextStartedActivity();
			GWClearBehavior page = Robolectric.buildActivity(GWClearBehavior.class, open).setup().get();
			TextView status = (TextView) page.findViewById(R.id.result_tv1);
			// The page starts with the scanning text, before the host list comes back.
			assertEquals(page.getString(R.string.scanning), status.getText().toString());
			// The has-tag text means the scan returned hosts to list.
			HostLogin.await(() -> page.getString(R.string.clear_behavior_top_has_tag).equals(status.getText().toString()));
			ListView hosts = (ListView) page.findViewById(R.id.clear_item_cancel_attention_listview);
			assertEquals(2, hosts.getAdapter().getCount());

			// nothing picked: the page asks for a pick
			page.findViewById(R.id.clear_item_cancel_attention_checkbox).performClick();
			page.clearDataCheckbox.performClick();
			Thread.sleep(600);
			ShadowToast.reset();
			page.optimizeButton.performClick();
			assertEquals(page.getString(R.string.clear_behavior_toast_select), ShadowToast.getTextOfLatestToast());

			// the first host and the records
			page.findViewById(R.id.clear_item_cancel_attention).performClick();
			hosts.getAdapter().getView(0, null, hosts).findViewById(R.id.item_checkbox).performClick();
			page.clearDataCheckbox.performClick();
			Thread.sleep(600);
			page.optimizeButton.performClick();
			HostLogin.await(() -> {
				// Idles the main looper on each poll so the page's posted updates run.
				ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
				return page.getString(R.string.clear_behavior_btn_finish_clear).equals(status.getText().toString());
			});
			// The first host's Sub drops to "0" and the second host's record is gone; the first
			// host's record is gone too, asserted next.
			HostLogin.await(() -> "0".equals(on.gateway.row("_gwHstT", "00:11:22:33:44:01").get("Sub"))
					&& on.gateway.row("_gwRdatT", "00:11:22:33:44:02/1/1") == null);
			// The host not picked keeps its attention.
			assertEquals("1", on.gateway.row("_gwHstT", "00:11:22:33:44:02").get("Sub"));
			assertNull(on.gateway.row("_gwRdatT", "00:11:22:33:44:01/1/1"));
			// The phone-side record for the first host is cleared along with the gateway's.
			assertEquals(0, kept.queryLatest(GatewayPages.DID, "00:11:22:33:44:01", 10, -1).size());
		} finally {
			on.close();
		}
	}
}
