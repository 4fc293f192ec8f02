/*
 * Builds GatewayPages and closes the gateway's connection. Once GatewayManager reports it offline,
 * it opens GWClearBehavior with its nid and did. The page must fall back to the failed-scan text
 * with a rescan button.
 */
package com.sn.vhome.ui.gateway;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.GatewayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scan that can't be sent (the gateway is offline) shows a failed scan to scan again, not a scan under way. */
@RunWith(RobolectricTestRunner.class)
public class GWClearBehaviorOfflineTest {

	@Test
	public void offlineGatewayShowsAFailedScan() throws Exception {
		GatewayPages on = new GatewayPages("2", "{\"n\":\"1\",\"a\":\"1\"}");
		try {
			// Closed first, and the offline state is awaited, so the page opens with the gateway
			// already seen as offline.
			on.gateway.close();
			HostLogin.await(() -> !GatewayManager.getInstance().isOnline(GatewayPages.GW));
			Intent open = new Intent(RuntimeEnvironment.getApplication(), GWClearBehavior.class);
			open.putExtra(IntentKey.nid.getKey(), GatewayPages.GW);
			open.putExtra(IntentKey.did.getKey(), GatewayPages.DID);
			GWClearBehavior page = Robolectric.buildActivity(GWClearBehavior.class, open).setup().get();
			TextView status = (TextView) page.findViewById(R.id.result_tv1);
			// The fail text is awaited, because the page shows scanning first.
			HostLogin.await(() -> page.getString(R.string.fail_scan).equals(status.getText().toString()));
			assertEquals(page.getString(R.string.rescan), page.optimizeButton.getText().toString());
		} finally {
			on.close();
		}
	}
}
