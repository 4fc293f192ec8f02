/*
 * Checks how WifiHelper groups scan results by channel and which channel it proposes. The results
 * reach WifiHelper through the WifiManager shadow's scan results. Channel 6 must hold the two
 * results at 2437 MHz. Among channels 1 to 11 only 4 and 9 are empty, so the tie goes to the
 * higher one, 9.
 */
package com.sn.vhome.service.codec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The channel proposed for a gateway's Wi-Fi after a scan (WifiScanReportRunnable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiHelperTest {

	@Test
	public void leastCrowdedChannelUpToElevenIsProposedHighestOnATie() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		List<ScanResult> seen = new ArrayList<ScanResult>();
		// one access point on every 2.4 GHz channel but 4, 9 and 13; two on 6; one at 5 GHz
		for (int frequency : new int[] { 2412, 2417, 2422, 2432, 2437, 2437, 2442, 2447, 2457, 2462, 2467, 2484, 5180 }) {
			ScanResult result = new ScanResult();
			result.frequency = frequency;
			seen.add(result);
		}
		shadowOf(wifi).setScanResults(seen);

		WifiHelper helper = WifiHelper.getInstance(context);
		assertEquals(2, helper.getChannelScanResults().get(6).size());
		assertEquals(9, helper.getBestChannel());
	}
}
