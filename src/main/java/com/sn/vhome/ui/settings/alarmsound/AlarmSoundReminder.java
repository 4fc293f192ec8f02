/*
 * Settings screen for alarm notifications, with three controls: an on/off toggle, a checkbox
 * stored as the disturb flag, and a row that opens AlarmReminderVoice. Both flags are kept in the
 * "nexuc_preferences" store. The toggle is an ImageView whose selected state stands for on.
 * Turning it on takes effect at once; turning it off goes through a PromptDialog whose right
 * button, via CloseDialogListener, calls onConnected. onResume reloads the ringtone name each time
 * the screen returns, so a choice made in AlarmReminderVoice shows up here.
 */
package com.sn.vhome.ui.settings.alarmsound;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RingtonePlayer;
import com.sn.vhome.widgets.PromptDialog;

public class AlarmSoundReminder extends  TitleBarActivity  implements View.OnClickListener {
	private ImageView noticeCheck;
	private CheckBox showCheck;
	private TextView voiceText;
	private LinearLayout showItem;
	private SharedPreferences prefs ;
	private RingtonePlayer ringtoneHelper;
	private PromptDialog dialog;

	/**
	 * Turns notifications off: hides the disturb row, unchecks both controls and writes false for
	 * both keys in one commit.
	 */
	final void onConnected(){
		showItem.setVisibility(View.GONE);
		showCheck.setChecked(false);
		noticeCheck.setSelected(false);
		prefs.edit().putBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", false)
		.putBoolean("com.sn.vhome.settings.receive_alarm_is_affected_by_disturb", false).commit();
	}
	private void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Built once in exitOnDoubleBack. showDialog and dismissDialog do nothing while it is null, as
	 * it is after release.
	 */
	private void createDialog() {
		dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		CloseDialogListener l =new CloseDialogListener(this);
		dialog.setListener(l);
		dialog.setMessage(R.string.settings_alarmsound_reminder_close_prompt);
	}
	@Override
	public int getKey5() {
		return R.layout.activity_alarmsound_reminder;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
		dismissDialog();
		dialog=null;
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void exitOnDoubleBack() {
		ringtoneHelper = new RingtonePlayer(this, true);
		getTitleBar().setTitleRes(R.string.settings_alarmsound_reminder, true);
		prefs = PreferenceUtils.getPreferences("nexuc_preferences");
		noticeCheck = (ImageView) findViewById(R.id.alarm_notice_check);
		showCheck = (CheckBox) findViewById(R.id.alarm_isshow_check);
		noticeCheck.setOnClickListener(this);
		showCheck.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.alarm_voice_item)).setOnClickListener(this);
		voiceText = (TextView) findViewById(R.id.alarm_voice_text);
		showItem = (LinearLayout) findViewById(R.id.alarm_isshow_item);
		// When nothing is stored, notice defaults to true and disturb to false.
		final boolean isNotice = prefs.getBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", true);
		final boolean isShow =prefs.getBoolean("com.sn.vhome.settings.receive_alarm_is_affected_by_disturb",false);
		
		noticeCheck.setSelected(isNotice);
		showCheck.setChecked(isShow);
		// The disturb row is hidden only when notices are off. The else branch leaves the row's
		// visibility as the layout sets it.
		if(!isNotice){
			showItem.setVisibility(View.GONE);
		} else {
			noticeCheck.setEnabled(true);
			showCheck.setEnabled(true);
		}
		
		createDialog();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.alarm_notice_check:
			// Turning off asks for confirmation first. Turning on shows the disturb row and saves
			// true with no prompt.
			if (noticeCheck.isSelected()) {
				showDialog();
			} else {
				showItem.setVisibility(View.VISIBLE);
				noticeCheck.setSelected(true);
				prefs.edit().putBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", true).commit();
			}
			break;
		case R.id.alarm_isshow_check:
			// A CheckBox has already toggled when its click listener runs, so isChecked gives the
			// new value.
			prefs.edit().putBoolean("com.sn.vhome.settings.receive_alarm_is_affected_by_disturb", showCheck.isChecked()).commit();
			break;
		case R.id.alarm_voice_item:
			final Intent voice = new Intent(this, AlarmReminderVoice.class);
			startActivity(voice);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null name, including when no URI is stored, shows the follow-system text.
		final String name = ringtoneHelper.getRingtoneName(prefs.getString("com.sn.vhome.settings.alarm_ringtone_uri",null));
		if (name == null) {
			voiceText.setText(R.string.follow_system);
		}else{
		voiceText.setText(name);
		}
	}
}
