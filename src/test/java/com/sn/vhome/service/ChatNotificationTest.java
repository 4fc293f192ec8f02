/*
 * Checks that group-chat messages arriving while the app is in the foreground, with the alarm
 * filter off, end up as one notification whose text counts the unread ones. The test logs the app
 * in against a local host and sends two messages from a second session through say. After each
 * message it polls the notification manager's shadow: first for any notification, then for a
 * single one whose text contains 2. The finally block closes the peer before stopping the host, so
 * a failed assertion still releases both.
 */
package com.sn.vhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sn.vhome.HostLogin;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.PreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.XmppPeer;

/**
 * The background service: chat messages that arrive while no chat page is open give a notification
 * that counts the unread ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

	/**
	 * Builds a groupchat stanza addressed to the logged-in user, with the text's UTF-8 bytes in
	 * Base64 as its body; each call passes its own id, m1 then m2.
	 */
	private static void say(XmppPeer contact, String id, String text) throws Exception {
		contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='" + id + "'><body>"
				+ Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</body></message>");
	}

	@Test
	public void messagesWithNoChatOpenAreNotified() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			// the app was started (Welcome), and keeps messages other than alarms (Settings' filter off)
			app.setForeground(true);
			PreferenceUtils.getDefaultPreferences().edit().putBoolean("IS_FILTER_ALARM_MESSAGE", false).commit();
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			contact = new XmppPeer(on.host, "u501", "pw501");

			say(contact, "m1", "are you home?");
			// The second message goes out only once the first is notified, so the later check sees
			// one notification move from one unread message to two rather than two arrivals
			// racing.
			HostLogin.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
			say(contact, "m2", "the door is open");
			// One notification whose text contains 2 shows that the second message updated the
			// existing notification instead of adding another.
			HostLogin.await(() -> shadowOf(notifications).getAllNotifications().size() == 1
					&& text(shadowOf(notifications).getAllNotifications()).contains("2"));
		} finally {
			if (contact != null) {
				contact.close();
			}
			on.host.stop();
		}
	}

	/**
	 * Reads the text extra of the first shown notification; String.valueOf turns a missing extra
	 * into the text "null" rather than throwing.
	 */
	private static String text(List<Notification> shown) {
		return String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
