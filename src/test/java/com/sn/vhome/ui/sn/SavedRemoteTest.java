/*
 * Opens the fan remote set up by RemotePages.fan from Main's grid and checks RCModeFan against it.
 * The power key (kid 1, code 7) must show as selected once the keys load. The mode key, never
 * learned, must be disabled. Pressing power must make the gateway's ir01 row carry Val 7.
 */
package com.sn.vhome.ui.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.ui.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A saved fan remote used from Main: its page loads the remote's keys from the gateway, a learned
 * key sends its code to the repeater, a key never learned stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedRemoteTest {

	@Test
	public void fanKeysLoadAndSend() throws Exception {
		RemotePages pages = new RemotePages("{\"b\":\"1\",\"i\":\"1\"}");
		try {
			pages.fan();
			HostLogin.bind(pages.login.login());

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			ListView list = RemotePages.devices(main, RemoteDevice.class::isInstance);
			Intent open = RemotePages.open(main, list, RemoteDevice.class::isInstance);
			assertEquals(RCModeFan.class.getName(), open.getComponent().getClassName());
			RCModeFan fan = Robolectric.buildActivity(RCModeFan.class, open).setup().get();

			View power = fan.findViewById(R.id.rc_switch), mode = fan.findViewById(R.id.rc_mode);
			// The keys load from the gateway asynchronously, so the test waits for power to turn
			// selected.
			HostLogin.await(() -> power.isSelected());
			assertFalse(mode.isEnabled());
			power.performClick();
			// 7 is the code fan() stored for kid 1; the press must write it to the repeater's row.
			HostLogin.await(() -> "7".equals(pages.gateway.row("_swSubDevT", RemotePages.IR).get("Val")));
			assertTrue(power.isEnabled());
		} finally {
			pages.close();
		}
	}
}
