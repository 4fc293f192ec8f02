/*
 * Shows and edits the message notification settings kept in the "nexuc_preferences" store: a
 * master switch, sound and vibrate check boxes, and two rows that open the ringtone and
 * do-not-disturb screens. exitOnDoubleBack loads the stored values into the check boxes. onClick
 * only changes the widgets and plays a preview. release writes the check boxes back in one commit.
 * onResume refreshes the two summary texts each time the screen returns, so choices made on the
 * sub-screens show up here. exitOnDoubleBack must run first, because every other method uses the
 * fields it assigns.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RingtonePlayer;

/**
 * 消息提醒界面
 * @ClassName: MessageReminder 
 */
public class MessageReminder extends TitleBarActivity implements View.OnClickListener {

	private CheckBox	noticeCheck;
	private CheckBox	soundCheck;
	private CheckBox	vibrateCheck;

	private TextView	voiceText;
	private TextView	noDisturbingText;

	/**
	 * Created with this activity as context; it plays previews and also turns a stored ringtone
	 * URI into a display name.
	 */
	private RingtonePlayer ringtoneHelper;
	private SharedPreferences preferences;

	@Override
	protected void exitOnDoubleBack() {
		ringtoneHelper = new RingtonePlayer(this, true);

		preferences = PreferenceUtils.getPreferences("nexuc_preferences");

		getTitleBar().setTitle(R.string.message_voice, true);
		noticeCheck = (CheckBox)findViewById(R.id.message_notice_check);
		soundCheck = (CheckBox)findViewById(R.id.message_sound_check);
		vibrateCheck = (CheckBox)findViewById(R.id.message_vibrate_check);
		noticeCheck.setOnClickListener(this);
		soundCheck.setOnClickListener(this);
		vibrateCheck.setOnClickListener(this);

		LinearLayout voiceItems = (LinearLayout) findViewById(R.id.message_voice_item);
		voiceItems.setOnClickListener(this);
		LinearLayout disturbingItems = (LinearLayout) findViewById(R.id.message_no_disturbing_item);
		disturbingItems.setOnClickListener(this);

		voiceText = (TextView) findViewById(R.id.message_voice_text);
		noDisturbingText = (TextView) findViewById(R.id.message_no_disturbing_text);

		// The master switch defaults to on when it was never saved; below, sound defaults to on
		// and vibrate to off.
		boolean isOn = preferences.getBoolean("com.sn.vhome.settings.receive_notification", true);
		noticeCheck.setChecked(isOn);

		// With notifications off, the sub-options are shown unchecked and disabled whatever their
		// stored values, which matches what release saves in that case.
		if (!isOn) {
			soundCheck.setEnabled(false);
			vibrateCheck.setEnabled(false);
			soundCheck.setChecked(false);
			vibrateCheck.setChecked(false);
		} else {
			soundCheck.setEnabled(true);
			vibrateCheck.setEnabled(true);
			soundCheck.setChecked(preferences.getBoolean("com.sn.vhome.settings.sound", true));
			vibrateCheck.setChecked(preferences.getBoolean("com.sn.vhome.settings.virate", false));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_notice_check:
			// Turning the master switch back on resets sound to checked and vibrate to unchecked
			// instead of restoring the earlier choices, then plays the ringtone as a preview.
			if (noticeCheck.isChecked()) {
				soundCheck.setChecked(true);
				vibrateCheck.setChecked(false);
				soundCheck.setEnabled(true);
				vibrateCheck.setEnabled(true);
				ringtoneHelper.playRingtoneSetting();
			} else {
				soundCheck.setChecked(false);
				vibrateCheck.setChecked(false);
				soundCheck.setEnabled(false);
				vibrateCheck.setEnabled(false);
			}
			break;
		case R.id.message_sound_check:
			// Only a click that checks the box plays a preview; unchecking is silent. Nothing is
			// stored until release.
			if (soundCheck.isChecked())
				ringtoneHelper.playRingtoneSetting();
			break;
		case R.id.message_vibrate_check:
			if (vibrateCheck.isChecked())
				ringtoneHelper.vibrate5();
			break;
		case R.id.message_voice_item:
			Intent it = new Intent(this, MessageReminderVoice.class);
			startActivity(it);
			break;
		case R.id.message_no_disturbing_item:
			it = new Intent(this, MessageReminderNoDisturbing.class);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A null URI, or one that getRingtoneName returns no name for, shows the follow-system
		// label.
		String uri = preferences.getString("com.sn.vhome.settings.ringtone_uri", null);
		String name = ringtoneHelper.getRingtoneName(uri);
		if (name == null) {
			voiceText.setText(R.string.follow_system);
		} else {
			voiceText.setText(name);
		}
		// Stored mode 0 shows close, 1 shows night and 2 shows all day; any other value leaves the
		// text unchanged. MessageReminderNoDisturbing writes these values.
		switch (preferences.getInt("com.sn.vhome.settings.nodistrub.type", 0)) {
		case 0:
			noDisturbingText.setText(R.string.close);
			break;
		case 1:
			noDisturbingText.setText(R.string.night);
			break;
		case 2:
			noDisturbingText.setText(R.string.all_day);
		default:
			break;
		}
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void release() {
		// When the master switch is off, sound and vibrate are saved as false, so the stored
		// sub-options never claim to be on while notifications are off. commit writes
		// synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.sn.vhome.settings.receive_notification", noticeCheck.isChecked());

		if (!noticeCheck.isChecked()) {
			editor.putBoolean("com.sn.vhome.settings.sound", false);
			editor.putBoolean("com.sn.vhome.settings.virate", false);
		} else {
			editor.putBoolean("com.sn.vhome.settings.sound", soundCheck.isChecked());
			editor.putBoolean("com.sn.vhome.settings.virate", vibrateCheck.isChecked());
		}
		editor.commit();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_reminder;
	}

	@Override
	public void initListeners() {
	}
}
