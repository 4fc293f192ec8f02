/*
 * Checks what happens when the same account logs in on another phone. After the login, every
 * activity started so far is drained so only later ones count. A second session of the same user
 * then announces its device in an nq:inform IQ, and the app must start AccountConflict. The page
 * must name that device, the app must go offline with its saved login status false, and the page's
 * right button must open Login.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import host.XmppPeer;

/**
 * A login of the same account on another phone: the server tells this one which device took the
 * account and closes its stream; the app opens AccountConflict naming that device, and its button
 * leads to Login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountConflictTest {

	@Test
	public void loginElsewhereOpensConflictNotice() throws Exception {
		HostLogin on = new HostLogin();
		XmppPeer other = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			ShadowApplication shadow = shadowOf(app);
			// Drains every activity started so far, so the next one peeked is the one the conflict
			// starts.
			while (shadow.getNextStartedActivity() != null) {
				// earlier pages
			}

			// Same user and password as the app's own session, so the host sees a second login of
			// the account.
			other = new XmppPeer(on.host, HostLogin.USER, HostLogin.PASSWORD, "Vhome");
			// The loader element's mo value is the device name the page is expected to show.
			other.send("<iq type='set' id='inf1'><q xmlns='nq:inform'><app na='vhome' ver='2.0'/>"
					+ "<loader mo='Pixel 9' os='Android 15' sn='S2'/></q></iq>");

			HostLogin.await(() -> shadow.peekNextStartedActivity() != null);
			Intent open = shadow.getNextStartedActivity();
			assertEquals(AccountConflict.class.getName(), open.getComponent().getClassName());
			AccountConflict page = Robolectric.buildActivity(AccountConflict.class, open).setup().get();
			String shown = ((TextView) page.findViewById(R.id.prompt_msg)).getText().toString();
			assertTrue(shown, shown.contains("Pixel 9"));
			HostLogin.await(() -> !XmppManager.getInstance(service).isOnline());
			// the reconnection logs in only a login still saved: the other phone keeps the account
			assertFalse(app.getSharedPreferences("nexuc_preferences", 0).getBoolean("LOGIN_STATUS", true));

			// Waits past the pages' 300 ms tap interval after the page opened, so the click below
			// is not dropped.
			Thread.sleep(400);
			page.findViewById(R.id.prompt_btn_right).performClick();
			assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		} finally {
			if (other != null) {
				other.close();
			}
			on.host.stop();
		}
	}
}
