/*
 * Drives a remote control's page through the shared SubDevicePages setup. Two remotes join the
 * gateway, and the page for sub-device 91 is opened from the app's own listing. Clicks on its key
 * buttons are then checked by the activity they start and the toast they show. The second remote
 * gives the listing more than one row, so the record found by id is the one opened.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.ui.strategy.StrategyRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A wireless remote control with three keys: its page, opened from the listing, shows the keys'
 * names; a tap on a key that drives no strategy yet opens a new strategy triggered by that key of
 * this remote; the fourth key only tells what it is for.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorRemoteControlTest {

	@Test
	public void keyOpensANewStrategyForIt() throws Exception {
		SubDevicePages on = new SubDevicePages();
		try {
			// Key 3 carries no Name, so only keys 1 and 2 have a label to show. Keys are passed as
			// plain JSON and base64-encoded by join.
			on.join("91", "10006", "遥控器", "[{\"Kid\":\"1\",\"Name\":\"回家\"},{\"Kid\":\"2\",\"Name\":\"离家\"},{\"Kid\":\"3\"}]");
			on.join("92", "10006", "卧室遥控", "[{\"Kid\":\"1\"}]");
			SensorRemoteControl page = on.open(SubDevicePages.find(on.list(), "91"));
			// Key names reach the page only after it is built, so the label of key 2 is polled
			// rather than read at once.
			HostLogin.await(() -> "离家".equals(((android.widget.TextView) page.findViewById(R.id.tv_desc_2)).getText().toString()));

			page.findViewById(R.id.btn_key2).performClick();
			HostLogin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
			Intent add = shadowOf(page).getNextStartedActivity();
			assertEquals(StrategyRule.class.getName(), add.getComponent().getClassName());
			// The new strategy travels in the intent as a serialized StrategyInfoRecord. Its first
			// rule's first defence must name this remote (91) and the tapped key (Kid 2).
			StrategyInfoRecord strategy = (StrategyInfoRecord) add.getSerializableExtra(IntentKey.classRecord.getKey());
			assertEquals("91", strategy.getRuleList().get(0).getDefenceList().get(0).getSubDid());
			assertEquals("2", strategy.getRuleList().get(0).getDefenceList().get(0).getSubKeyList().get(0).getKid());

			// Waits just over a second before the next tap.
			Thread.sleep(1100);
			page.findViewById(R.id.btn_key4).performClick();
			assertEquals(page.getString(R.string.sensor_rc_btn_4_toast), ShadowToast.getTextOfLatestToast());
		} finally {
			on.close();
		}
	}
}
