package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.XmppHost;

/**
 * Registering by mobile: Login's register button opens RegByMobile; the number gets a code from the
 * server, the code and a password register it, and the new account logs in and opens Main.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	static final String PHONE = "13800000001";

	/**
	 * The app's service, bound as on a device, pointed at the host, nobody logged in; connected, as the
	 * phone's network broadcast (sticky on a device, not sent by Robolectric) has it on start.
	 */
	static NexucService bindService(XmppHost host) {
		VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
		host.pointAppAt(app);
		NexucService service = Robolectric.buildService(NexucService.class).create().get();
		Intent bind = new Intent(app, NexucService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NexucService.class), service.onBind(bind));
		service.onStartCommand(bind, 0, 1);
		HostLogin.await(() -> app.getNexucService() == service);
		app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		HostLogin.await(() -> XmppManager.getInstance(service).isConnected());
		return service;
	}

	/** Taps the page's view and waits for a toast. */
	static String tapForToast(RegByMobile page, int id) {
		ShadowToast.reset();
		page.findViewById(id).performClick();
		HostLogin.await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void newNumberRegistersAndLogsIn() throws Exception {
		XmppHost host = new XmppHost(HostLogin.DOMAIN);
		host.start();
		try {
			NexucService service = bindService(host);
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			login.findViewById(R.id.login_register).performClick();
			Intent open = shadowOf(login).getNextStartedActivity();
			assertEquals(RegByMobile.class.getName(), open.getComponent().getClassName());
			RegByMobile page = Robolectric.buildActivity(RegByMobile.class, open).setup().get();

			// no number yet: the page asks for one and sends nothing
			assertEquals(page.getString(R.string.mobile_num_can_be_empty), tapForToast(page, R.id.reg_by_mobile_get_identify_code));
			((EditText) page.findViewById(R.id.regbymobilereg_mobile_et)).setText(PHONE);
			Thread.sleep(400);
			assertEquals(page.getString(R.string.verification_code_sended), tapForToast(page, R.id.reg_by_mobile_get_identify_code));
			assertNotNull(host.codeFor(PHONE));

			((EditText) page.findViewById(R.id.reg_by_mobile_verify_num)).setText(host.codeFor(PHONE));
			((EditText) page.findViewById(R.id.reg_by_mobile_pwd)).setText("secret");
			Thread.sleep(400);
			page.findViewById(R.id.reg_by_mobile_next).performClick();

			HostLogin.await(() -> shadowOf(page).peekNextStartedActivity() != null);
			assertEquals(Main.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
			assertEquals(HostLogin.PASSWORD, host.passwordOf(PHONE));
			XmppManager xmpp = XmppManager.getInstance(service);
			assertEquals(HostLogin.jid(PHONE), org.jivesoftware.smack.g.t.f(xmpp.getConnection().p()));
		} finally {
			host.stop();
		}
	}
}
