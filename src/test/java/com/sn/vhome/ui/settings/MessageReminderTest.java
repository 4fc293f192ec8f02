/*
 * Checks message reminders against do-not-disturb. A second account, u501, sends group-chat
 * messages to the user while the app is in the foreground. First the vibrate check is turned on in
 * MessageReminder, and the message is notified with vibration. Next all-day do-not-disturb is set
 * in MessageReminderNoDisturbing, and Settings shows the all_day text. The second message is then
 * notified without vibration.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.PreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

import host.XmppPeer;

/**
 * Message reminder and do-not-disturb: vibration turned on in Settings' message reminder makes a
 * chat message vibrate the phone as it is notified; do-not-disturb all day keeps it still, and
 * Settings shows the mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReminderTest {

	/**
	 * Sends a groupchat message to the user's JID, with the text carried as Base64 of its UTF-8
	 * bytes, for example "hi" becomes "aGk=". Each call takes its own id so the two messages stay
	 * distinct.
	 */
	private static void say(XmppPeer contact, String id, String text) throws Exception {
		contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='" + id + "'><body>"
				+ Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</body></message>");
	}

	@Test
	public void vibrationOnThenQuietAllDay() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		try {
			HostLogin.bind(on.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
			app.setForeground(true);
			// The key is written false through commit before any message arrives, so the value is
			// stored by the time the first message is handled.
			PreferenceUtils.getDefaultPreferences().edit().putBoolean("IS_FILTER_ALARM_MESSAGE", false).commit();
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The ShadowVibrator records vibrate and cancel calls, so isVibrating can be checked
			// after the notification appears.
			ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
			contact = new XmppPeer(on.host, "u501", "pw501");

			ActivityController<Settings> settingsPage = Robolectric.buildActivity(Settings.class).setup();
			Settings settings = settingsPage.get();
			settings.findViewById(R.id.settings_message_item).performClick();
			ActivityController<MessageReminder> reminder = Robolectric.buildActivity(MessageReminder.class,
					shadowOf(settings).getNextStartedActivity()).setup();
			CheckBox vibrate = (CheckBox) reminder.get().findViewById(R.id.message_vibrate_check);
			assertFalse(vibrate.isChecked());
			vibrate.performClick();
			// the page keeps its choices as the user leaves it
			reminder.pause().stop().destroy();

			say(contact, "m1", "are you home?");
			HostLogin.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
			// Vibration is checked only after the notification is posted, because the two happen
			// together as the message is notified.
			assertTrue(vibrator.isVibrating());
			((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

			settings.findViewById(R.id.settings_nodisturb_item).performClick();
			ActivityController<MessageReminderNoDisturbing> quiet = Robolectric.buildActivity(MessageReminderNoDisturbing.class,
					shadowOf(settings).getNextStartedActivity()).setup();
			quiet.get().findViewById(R.id.disturbing_all_item).performClick();
			assertTrue(((CheckBox) quiet.get().findViewById(R.id.disturbing_all_check)).isChecked());
			quiet.pause().stop().destroy();
			// Pausing and resuming Settings makes it read the mode again, so the label shows the
			// all_day string.
			settingsPage.pause().resume();
			assertEquals(settings.getString(R.string.all_day), ((TextView) settings.findViewById(R.id.settings_nodisturb_text)).getText().toString());

			// Clearing the first notice brings the count back to zero, so the next wait for
			// exactly one waits for the second message's notice.
			notifications.cancelAll();
			say(contact, "m2", "the door is open");
			HostLogin.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
			assertFalse(vibrator.isVibrating());
		} finally {
			if (contact != null) {
				contact.close();
			}
			on.host.stop();
		}
	}
}
