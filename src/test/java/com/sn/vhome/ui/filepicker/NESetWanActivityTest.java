/*
 * Starts NESetWanActivity with the extras the scan page passes and the gateway fake from
 * SetupPages. It taps next and builds the NEWifiSetProcess the page starts for a result. Once
 * processing ends, it checks the WAN fields the process wrote, then carries RESULT_OK back by hand
 * so the wired page closes.
 */
package com.sn.vhome.ui.filepicker;

import static com.sn.vhome.ui.filepicker.FilePages.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A new gateway's wired set-up (NESetWanActivity, as the Wi-Fi scan page opens it): the gateway is told
 * to take its WAN address by DHCP, and the page follows its WAN status until it reports connected.
 */
@RunWith(RobolectricTestRunner.class)
public class NESetWanActivityTest {

	@Test
	public void wiredSetupEndsConnected() throws Exception {
		SetupPages on = new SetupPages();
		try {
			// the gateway's cable is plugged in; it was set up for Wi-Fi before
			on.gateway.put("_gwWanConf", "Mod", "1");
			// Wst is the WAN status the process page polls.
			on.gateway.put("_gwWanConf", "Wst", "2");
			Intent open = new Intent(on.app, NESetWanActivity.class);
			open.putExtra(IntentKey.did.getKey5(), SetupPages.DID);
			open.putExtra(IntentKey.type.getKey5(), 2);
			NESetWanActivity wan = Robolectric.buildActivity(NESetWanActivity.class, open).setup().get();
			tap(wan.findViewById(R.id.next_btn));
			// The process page is started for a result, so its intent is taken from that record.
			Intent set = shadowOf(wan).getNextStartedActivityForResult().intent;
			NEWifiSetProcess process = Robolectric.buildActivity(NEWifiSetProcess.class, set).setup().get();
			// processing turns false when the page stops following the status.
			HostLogin.await(() -> !process.processing);
			assertEquals(process.getString(R.string.setting_guide_set_success), ((TextView) process.findViewById(R.id.set_textview1)).getText().toString());
			// After the set-up the gateway holds Wtype "1" and Mod "0", in place of the Mod "1"
			// set above.
			assertEquals("1", on.gateway.table("_gwWanConf").get("Wtype"));
			assertEquals("0", on.gateway.table("_gwWanConf").get("Mod"));

			tap(process.findViewById(R.id.next_btn));
			assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
			// Activities built separately aren't linked, so the result is delivered by hand; on
			// RESULT_OK the WAN page finishes.
			shadowOf(wan).receiveResult(set, Activity.RESULT_OK, null);
			assertEquals(true, wan.isFinishing());
		} finally {
			on.close();
		}
	}
}
