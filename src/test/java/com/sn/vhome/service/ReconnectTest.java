/*
 * Drives the background service's reconnection twice against a local host: once after the host
 * drops the session, once after it falls silent on an open stream. Each time comesBack waits for
 * XmppManager to report offline, then online and logged in. A groupchat message from a second
 * session must then produce a notification, which proves the new session receives stanzas. Between
 * the rounds the main looper is pushed 620 s ahead per poll so the keep-alive fires without real
 * waiting, and notifications are cleared so the second check cannot pass on the first message.
 */
package com.sn.vhome.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.sn.vhome.HostLogin;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.PreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.XmppPeer;

/**
 * The background service's reconnect: the server loses the app's connection; the app sees itself
 * offline, connects and logs in again on its own (its reconnection thread, every 10 s), and a chat
 * message sent after that reaches it as a notification. Then the server stops answering on the new
 * stream without closing it: the app drops that stream once the server's pings have stopped, and
 * comes back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

	@Test
	public void droppedConnectionComesBack() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		try {
			NexucService service = HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			app.setForeground(true);
			PreferenceUtils.getDefaultPreferences().edit().putBoolean("IS_FILTER_ALARM_MESSAGE", false).commit();
			XmppManager xmpp = XmppManager.getInstance(service);

			// Only the server side acts here; the app has to notice the lost session on its own.
			on.host.dropSessions(HostLogin.USER);
			comesBack(xmpp);
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			contact = new XmppPeer(on.host, "u501", "pw501");
			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='r1'><body>"
					+ Base64.getEncoder().encodeToString("back online?".getBytes(StandardCharsets.UTF_8)) + "</body></message>");
			HostLogin.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

			// the server stops answering without closing the stream: once its pings have stopped (no
			// stanza for the keep-alive's 620 s), the app drops that stream and its reconnection takes over
			on.host.silence(HostLogin.USER);
			// a stanza still on its way when the server fell silent pushes the keep-alive back: 620 s pass until it fires
			HostLogin.await(() -> {
				// Each poll moves the main looper's clock forward by the keep-alive period, so
				// even when a late stanza has pushed the keep-alive back once, a following poll
				// outruns it.
				ShadowLooper.idleMainLooper(620, TimeUnit.SECONDS);
				return !xmpp.isOnline();
			});
			comesBack(xmpp);
			// Clearing first makes the following wait depend on the r2 message alone.
			notifications.cancelAll();
			contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='r2'><body>"
					+ Base64.getEncoder().encodeToString("still there?".getBytes(StandardCharsets.UTF_8)) + "</body></message>");
			HostLogin.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		} finally {
			if (contact != null) {
				contact.close();
			}
			on.host.stop();
		}
	}

	/** The app sees itself offline, then connects and logs in again (its reconnection waits 10 s first). */
	private static void comesBack(XmppManager xmpp) {
		HostLogin.await(() -> !xmpp.isOnline());
		// Up to three extra waits, because one HostLogin.await can time out before the 10 s
		// reconnection delay and the login have both passed; the timeout's AssertionError is
		// swallowed and the loop waits again.
		for (int i = 0; i < 3 && !(xmpp.isOnline() && xmpp.isLoggedIn()); i++) {
			try {
				HostLogin.await(() -> xmpp.isOnline() && xmpp.isLoggedIn());
			} catch (AssertionError e) {
				// still waiting
			}
		}
		// If the app is still not back after the retries, this assertion fails the test.
		assertTrue(xmpp.isOnline() && xmpp.isLoggedIn());
	}
}
