/*
 * Checks the alarm sound end to end. Two notification sounds are added to the media store, and
 * every MediaPlayer Robolectric creates is recorded. A gateway host, gw01, joins a strategy whose
 * rule carries an alarm with ring set. Settings' filter check is tapped, alarm notices are shown
 * as on, and AlarmReminderVoice picks the sound at position 2. Firing the strategy must post one
 * notice and start players with that sound. After the notices are turned off through a prompt that
 * is first cancelled, a second firing posts a notice but starts no new player.
 */
package com.sn.vhome.ui.settings.alarmsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.settings.Settings;
import com.sn.vhome.utils.RingtoneItem;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.GatewayHost;

/**
 * Alarm sound: with alarm messages kept (Settings' filter off), a strategy of the gateway whose alarm
 * rings fires and the phone rings the alarm sound picked in AlarmReminderVoice, as alarm notices are
 * on from the start (as Settings and the page show them); turned off through the page's prompt
 * (cancelled once), the next alarm is only notified.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundReminderTest {
	private static final String GW = HostLogin.jid("gw01");

	/**
	 * Encodes text as Base64 of its UTF-8 bytes, the form the strategy's Name and Rule values are
	 * sent in.
	 */
	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The players started with the sound. */
	private static long started(List<ShadowMediaPlayer> players, Uri sound) {
		DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound);
		return players.stream().filter(p -> source.equals(p.getDataSource())
				&& p.getState() != ShadowMediaPlayer.State.PREPARED && p.getState() != ShadowMediaPlayer.State.IDLE).count();
	}

	@Test
	public void alarmRingsThePickedSoundUntilNoticesAreTurnedOff() throws Exception {
		HostLogin on = new HostLogin();
		on.host.addAccount("gw01", "gwpass");
		on.host.addRosterItem(HostLogin.USER, GW, "客厅", "2", "A45E60010203");
		GatewayHost gateway = null;
		VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
		// the phone's notification sounds and its volume, which Robolectric's media store and audio lack
		for (String title : new String[] {"Chime", "Siren"}) {
			ContentValues sound = new ContentValues();
			sound.put("title", title);
			sound.put("title_key", title.toLowerCase());
			sound.put("is_notification", 1);
			app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound);
		}
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		// Every data source gets media info with a duration of 1000 ms and no preparation delay,
		// so players accept any sound and prepare at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every created player's shadow is kept. A CopyOnWriteArrayList lets started stream over
		// the list while new players may be added.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		try {
			HostLogin.bind(on.login());
			app.setForeground(true);
			gateway = new GatewayHost(on.host, "gw01", "gwpass");
			HostLogin.await(() -> GatewayManager.getInstance().isOnline(GW));
			// A LinkedHashMap keeps the fields in the order SId, Name, Rule as they are passed to
			// join.
			Map<String, String> strategy = new LinkedHashMap<String, String>();
			strategy.put("SId", "s1");
			strategy.put("Name", b64("door watch"));
			strategy.put("Rule", b64("{\"alarm\":{\"msg\":\"front door opened\",\"ring\":1}}"));
			gateway.join("_swScenceT", strategy);

			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			settings.findViewById(R.id.settings_message_filter_check).performClick();
			settings.findViewById(R.id.settings_alarmsound_item).performClick();
			ActivityController<AlarmSoundReminder> page = Robolectric.buildActivity(AlarmSoundReminder.class, shadowOf(settings).getNextStartedActivity()).setup();
			AlarmSoundReminder reminder = page.get();
			// The notice check holds its state as the view's selected flag, so isSelected is read,
			// not a checked state.
			assertTrue(reminder.findViewById(R.id.alarm_notice_check).isSelected());
			reminder.findViewById(R.id.alarm_voice_item).performClick();
			ActivityController<AlarmReminderVoice> voice = Robolectric.buildActivity(AlarmReminderVoice.class, shadowOf(reminder).getNextStartedActivity()).setup();
			ListView sounds = (ListView) voice.get().findViewById(R.id.ringtone_list);
			// The item at position 2 is read before the click, so the test learns the picked
			// sound's name and uri from the adapter instead of assuming them.
			RingtoneItem picked = (RingtoneItem) sounds.getAdapter().getItem(2);
			sounds.performItemClick(null, 2, 2);
			voice.pause().stop().destroy();
			// Pausing and resuming the reminder page makes it read the voice choice again and show
			// its name.
			page.pause().resume();
			assertEquals(picked.name, ((TextView) reminder.findViewById(R.id.alarm_voice_text)).getText().toString());

			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			gateway.fire(HostLogin.jid(HostLogin.USER), "s1");
			HostLogin.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
			// The count must reach 2 for this one alarm, and the check at the end uses that value
			// as its baseline.
			HostLogin.await(() -> started(players, Uri.parse(picked.uri)) == 2);

			// off only once the prompt is confirmed
			reminder.findViewById(R.id.alarm_notice_check).performClick();
			// The left prompt button cancels, so the notices stay on and the check stays selected.
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_left).performClick();
			assertTrue(reminder.findViewById(R.id.alarm_notice_check).isSelected());
			reminder.findViewById(R.id.alarm_notice_check).performClick();
			Dialog prompt = ShadowDialog.getLatestDialog();
			prompt.findViewById(R.id.prompt_btn_right).performClick();
			assertFalse(reminder.findViewById(R.id.alarm_notice_check).isSelected());
			// With notices off, the page hides the alarm_isshow_item row.
			assertEquals(View.GONE, reminder.findViewById(R.id.alarm_isshow_item).getVisibility());

			// Clearing the first notice lets the next wait count only the second alarm's notice.
			notifications.cancelAll();
			gateway.fire(HostLogin.jid(HostLogin.USER), "s1");
			HostLogin.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
			// Still 2 after the second alarm: it was notified, but no new player was started with
			// the picked sound.
			assertEquals(2, started(players, Uri.parse(picked.uri)));
		} finally {
			if (gateway != null) {
				gateway.close();
			}
			on.host.stop();
		}
	}
}
