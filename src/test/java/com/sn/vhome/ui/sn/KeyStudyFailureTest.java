/*
 * Logs in and builds RCKeyStudy directly with the extras a TV remote's key passes, with no LAN
 * device or Wi-Fi setup. It then taps add and waits for the failure text. The text must be the
 * generic unknown_error string, and the add button must stay visible.
 */
package com.sn.vhome.ui.sn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.mode.EditMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Key learning while the gateway is not on the phone's network: the study request cannot reach
 * its LAN interface, and the page shows the request's failure reason, not only that it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyStudyFailureTest {

	@Test
	public void studyAwayFromTheGatewayShowsWhy() throws Exception {
		HostLogin login = new HostLogin();
		try {
			HostLogin.bind(login.login());
			// as a TV remote's key opens it (BaseKeyListActivity.openKeyStudy)
			Intent open = new Intent(RuntimeEnvironment.getApplication(), RCKeyStudy.class);
			// The extras match what a TV remote's key passes: edit mode add, key number 12, the
			// gateway's jid, the device id, sub-device ir01 and the TV type code.
			open.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
			open.putExtra(IntentKey.subKey.getKey(), 12);
			open.putExtra(IntentKey.nid.getKey(), HostLogin.jid("gw01"));
			open.putExtra(IntentKey.did.getKey(), "A45E60010203");
			open.putExtra(IntentKey.subDid.getKey(), "ir01");
			open.putExtra(IntentKey.type.getKey(), RemoteControlType.TV.getCode());
			RCKeyStudy study = Robolectric.buildActivity(RCKeyStudy.class, open).setup().get();
			study.findViewById(R.id.btn_add).performClick();
			TextView why = (TextView) study.findViewById(R.id.fail_text);
			// The study request fails asynchronously, so the test waits until fail_text becomes
			// visible before reading it.
			HostLogin.await(() -> why.getVisibility() == View.VISIBLE);
			assertEquals(study.getString(R.string.unknown_error), why.getText().toString());
			assertEquals(View.VISIBLE, study.findViewById(R.id.btn_add).getVisibility());
		} finally {
			// Stopped in finally so the host is shut down whether the assertions pass or not.
			login.host.stop();
		}
	}
}
