/*
 * Runs the login page against one XmppHost shared by the whole class, started before any case and
 * stopped after all. Before each case the app is pointed at that host and a newly created
 * NexucService is bound to it. After each case the page is torn down, the user is logged out and
 * the app is settled, so each case starts from the same logged-out state. The login helper fills
 * the page's fields, taps login, then lets the main looper run until a next activity or a toast
 * appears, and the cases read whichever came.
 */
package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.main.Main;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import host.XmppHost;

/**
 * The login page against the XMPP server stand-in: the account typed on the page logs in through
 * NexucService and XmppManager, and the page shows what came of it. One server for the class: the app keeps
 * its connection, and the server address in it, in statics.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Static so that startServer and stopServer, which are static, can reach it and every case
	 * uses the same address.
	 */
	private static XmppHost host;
	private VhomeApplication app;
	private ActivityController<Login> page;

	@BeforeClass
	public static void startServer() throws Exception {
		host = new XmppHost("ds.home-service.example");
		// the app sends the MD5 hex digest of the typed password: this is the digest of "secret"
		host.addAccount("alice", com.sn.vhome.HostLogin.PASSWORD);
		host.start();
	}

	@AfterClass
	public static void stopServer() {
		host.stop();
	}

	@Before
	public void startService() {
		// The cases cast the application to VhomeApplication, so the test application must be that
		// class.
		app = (VhomeApplication) RuntimeEnvironment.getApplication();
		host.pointAppAt(app);
		// the service starts, reports itself, and the app binds it, as on a device
		com.sn.vhome.HostLogin.bind(Robolectric.buildService(NexucService.class).create().get());
	}

	@After
	public void logout() throws Exception {
		// Null only if a case failed before login built the page: JUnit makes a new instance for
		// each case, so no controller carries over from another case.
		if (page != null) {
			page.pause().stop().destroy();
		}
		// the app keeps its connection in statics: the next case starts logged out, as the user's logout leaves it
		app.getNexucService().logoutUser();
		// Polls up to 50 times, 100 ms apart, for the manager to go offline, which is about five
		// seconds. If it is still online after that, teardown goes on without failing.
		for (int i = 0; i < 50 && XmppManager.getInstance(app).isOnline(); i++) {
			Thread.sleep(100);
		}
		com.sn.vhome.HostLogin.settleApp();
	}

	/** Types the account on the login page, taps login and waits for the page to show an outcome. */
	private Login login(String account, String password) throws Exception {
		// The controller is kept in the field so that logout can pause, stop and destroy the page
		// after the case.
		page = Robolectric.buildActivity(Login.class).setup();
		Login login = page.get();
		((EditText) login.findViewById(R.id.login_account_auto)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Ends at the first started activity, at any toast, or after 100 rounds. Each round runs
		// main-looper tasks due within 100 ms, then sleeps 100 ms so work off the main thread can
		// report back, which is at most about 20 seconds. peek leaves the intent in place for the
		// case to take.
		for (int i = 0; i < 100 && shadowOf(login).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		return login;
	}

	@Test
	public void accountLoginOpensMain() throws Exception {
		Login shown = login("alice", "secret");

		// This takes the intent the helper only peeked at. When no page opened, the latest toast's
		// text goes into the failure message to show why.
		Intent next = shadowOf(shown).getNextStartedActivity();
		assertNotNull("no page after login; toast: " + ShadowToast.getTextOfLatestToast(), next);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsFailure() throws Exception {
		// One extra letter, so the digest the app sends differs from the one the account holds.
		Login shown = login("alice", "secrets");

		assertNull(shadowOf(shown).getNextStartedActivity());
		// the server's refusal reaches the page
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not-authorized"));
	}

	@Test
	public void blankPasswordIsNotSent() throws Exception {
		// Whitespace only: the page answers with its own empty-field message, and no next page
		// opens.
		Login shown = login("alice", "  ");

		assertNull(shadowOf(shown).getNextStartedActivity());
		assertEquals(shown.getString(R.string.username_or_password_empty), ShadowToast.getTextOfLatestToast());
	}
}
