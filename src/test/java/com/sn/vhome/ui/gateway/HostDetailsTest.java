/*
 * Seeds two hosts and three browsing records at the gateway that GatewayPages provides, then taps
 * through GWHome, HostList and HostDetails as a user would. Each page is built from the intent its
 * predecessor started, so building, waiting and tapping must happen in this order. The open helper
 * finds a host's row by MAC and taps it, record stores a visited page the way the gateway keeps
 * it, and text reads one field of a list row.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

/**
 * Host details: a host of GWHome's host list opens HostDetails, which asks the gateway for that
 * host's browsing records (_gwRdatT) and shows them, newest first, with their titles; the other
 * host's are not shown. The page is titled with the host's nick, or its host name where it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class HostDetailsTest {

	@Test
	public void hostsBrowsingRecordsAreShown() throws Exception {
		GatewayPages on = new GatewayPages();
		// The second host gets no Nic entry, so its details page has to fall back to the Nam value
		// "tv".
		for (String[] h : new String[][] { { "00:11:22:33:44:01", "pad", "小明的平板" }, { "00:11:22:33:44:02", "tv", null } }) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Mac", h[0]);
			row.put("Nam", h[1]);
			if (h[2] != null) {
				row.put("Nic", h[2]);
			}
			row.put("Onl", "1");
			row.put("Mod", "0");
			on.gateway.join("_gwHstT", row);
		}
		// The timestamps differ by 600 seconds. The Video record (1500000600) is newer than the
		// News record (1500000000), so Video must come first. The Games record belongs to the
		// other host and must not appear.
		record(on, "00:11:22:33:44:01", 1, "http://news.example.com/today", "News", 1500000000);
		record(on, "00:11:22:33:44:01", 2, "http://video.example.com/watch", "Video", 1500000600);
		record(on, "00:11:22:33:44:02", 1, "http://games.example.com/", "Games", 1500000300);
		try {
			GWHome home = Robolectric.buildActivity(GWHome.class, GatewayPages.home()).setup().get();
			// The menu entry is looked up after this fixed pause, but it is tapped only after
			// isReady turns true.
			Thread.sleep(600);
			View entry = HostTimeLimitTest.option(home.getWindow().getDecorView(), home.getString(R.string.internet_equipment));
			HostLogin.await(() -> home.isReady());
			entry.performClick();
			HostList list = Robolectric.buildActivity(HostList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			ListView hosts = (ListView) list.findViewById(R.id.host_listview);
			// Waits for both hosts and for feedEnabled, so the taps below reach a list that
			// accepts them.
			HostLogin.await(() -> hosts.getAdapter() != null && hosts.getAdapter().getCount() == 2 && list.feedEnabled);
			HostDetails page = open(list, hosts, "00:11:22:33:44:01");
			assertEquals("小明的平板", ((TextView) page.findViewById(R.id.title_tag)).getText().toString());

			ListView records = (ListView) page.findViewById(R.id.host_details_list);
			// Two records, not three: the other host's Games visit is filtered out.
			HostLogin.await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
			// Row 0 holds the newest visit, which is what newest-first order means here.
			assertEquals("http://video.example.com/watch", text(records, 0, R.id.device_details_web_url));
			assertEquals("Video", text(records, 0, R.id.device_details_web_msg));
			assertEquals("http://news.example.com/today", text(records, 1, R.id.device_details_web_url));
			// The second host has no nick, so its page title falls back to its name.
			assertEquals("tv", ((TextView) open(list, hosts, "00:11:22:33:44:02").findViewById(R.id.title_tag)).getText().toString());
		} finally {
			// Always shuts the gateway down, including when an assertion fails.
			on.close();
		}
	}

	/** Taps the host list's row of the host with this MAC and opens the HostDetails it asks for. */
	private static HostDetails open(HostList list, ListView hosts, String mac) throws InterruptedException {
		Thread.sleep(300); // the list takes taps closer than 300 ms apart as one (checkClickInterval)
		View host = null;
		// The loop stops only at a match, so the MAC must be among the list's rows.
		for (int i = 0; host == null; i++) {
			View row = hosts.getAdapter().getView(i, null, hosts);
			// startsWith lets the MAC view hold more text after the address.
			host = ((TextView) row.findViewById(R.id.item_mac)).getText().toString().startsWith(mac) ? row : null;
		}
		host.findViewById(R.id.item_layout).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// Confirms that the tap started HostDetails before building the page from that same
		// intent.
		assertEquals(HostDetails.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(HostDetails.class, open).setup().get();
	}

	/** A web page the host visited, as the gateway keeps it (Url and Tit in Base64). */
	private static void record(GatewayPages on, String mac, int seq, String url, String title, long time) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("Mac", mac);
		row.put("Atyp", "1");
		row.put("Styp", "0");
		row.put("Seq", String.valueOf(seq));
		row.put("Ts", String.valueOf(time));
		// Url and Tit hold Base64 of the UTF-8 bytes, and Code names that charset. The assertions
		// expect plain text, so the page must decode both.
		row.put("Url", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
		row.put("Tit", Base64.getEncoder().encodeToString(title.getBytes(StandardCharsets.UTF_8)));
		row.put("Code", "UTF-8");
		on.gateway.join("_gwRdatT", row);
	}

	/**
	 * Builds a fresh row view for the position (no recycled view) and returns the text of the
	 * child with the given id.
	 */
	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
