/*
 * Walks mobile registration from start to finish against a server made for this one case and
 * stopped in finally. The service is bound first, then Login's register button opens RegByMobile.
 * A code is requested once with no number and once with one, and the code the server recorded for
 * that number is typed back with a password. The final tap must open Main. The case then checks
 * that the server holds the expected digest for the new number and that the app's connection
 * identity equals that number's JID.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.XmppHost;

/**
 * Registering by mobile: Login's register button opens RegByMobile; the number gets a code from the
 * server, the code and a password register it, and the new account logs in and opens Main.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * A number the server has no account for, unlike ResetPasswordTest's number, which is added
	 * before its server starts.
	 */
	static final String PHONE = "13800000001";

	@Test
	public void newNumberRegistersAndLogsIn() throws Exception {
		XmppHost host = HostLogin.server(HostLogin.DOMAIN);
		host.start();
		try {
			NexucService service = AccountPages.bindService(host);
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			login.findViewById(R.id.login_register).performClick();
			Intent open = shadowOf(login).getNextStartedActivity();
			assertEquals(RegByMobile.class.getName(), open.getComponent().getClassName());
			RegByMobile page = Robolectric.buildActivity(RegByMobile.class, open).setup().get();

			// no number yet: the page asks for one and sends nothing
			assertEquals(page.getString(R.string.mobile_num_can_be_empty), AccountPages.tapForToast(page.findViewById(R.id.reg_by_mobile_get_identify_code)));
			((EditText) page.findViewById(R.id.regbymobilereg_mobile_et)).setText(PHONE);
			assertEquals(page.getString(R.string.verification_code_sended), AccountPages.tapForToast(page.findViewById(R.id.reg_by_mobile_get_identify_code)));
			// codeFor reads the code the server produced, so the test never needs to know the code
			// in advance.
			assertNotNull(host.codeFor(PHONE));

			((EditText) page.findViewById(R.id.reg_by_mobile_verify_num)).setText(host.codeFor(PHONE));
			((EditText) page.findViewById(R.id.reg_by_mobile_pwd)).setText("secret");
			Thread.sleep(350);
			page.findViewById(R.id.reg_by_mobile_next).performClick();

			// Polls until the page has started a next activity, because the reply to registering
			// and logging in does not come back within the click.
			HostLogin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
			assertEquals(Main.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
			// The password typed was "secret". The server must hold HostLogin.PASSWORD, the same
			// digest LoginTest's account holds for that word.
			assertEquals(HostLogin.PASSWORD, host.passwordOf(PHONE));
			XmppManager xmpp = XmppManager.getInstance(service);
			assertEquals(HostLogin.jid(PHONE), org.jivesoftware.smack.g.t.f(xmpp.getConnection().p()));
		} finally {
			host.stop();
		}
	}
}
