/*
 * Lets the user pick one of three do-not-disturb modes, stored as an int under
 * "com.sn.vhome.settings.nodistrub.type": 0 off, 1 night, 2 all day. The three check boxes act as
 * one radio group, and selectMode is the only code here that sets their checked state. Each row
 * click updates the boxes and commits the new mode at once. onResume reloads the stored mode, so
 * screen and store agree after any return. exitOnDoubleBack assigns the fields and must run before
 * the other methods.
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

/**
 * 消息提醒->免打扰模式设置界面
 * @ClassName: MessageReminderNoDisturbing 
 */
public class MessageReminderNoDisturbing extends TitleBarActivity implements View.OnClickListener {

	private CheckBox	allCheck;
	private CheckBox	nightCheck;
	private CheckBox	shutdownCheck;

	private TextView	nightText;

	private SharedPreferences preferences;

	@Override
	protected void exitOnDoubleBack() {

		preferences = PreferenceUtils.getPreferences("nexuc_preferences");

		getTitleBar().setTitle(R.string.message_no_disturbing, true);
		allCheck = (CheckBox)findViewById(R.id.disturbing_all_check);
		nightCheck = (CheckBox)findViewById(R.id.disturbing_night_check);
		shutdownCheck = (CheckBox)findViewById(R.id.disturbing_shutdown_check);
		nightText = (TextView)findViewById(R.id.disturbing_night_text);
		LinearLayout allItem = (LinearLayout) findViewById(R.id.disturbing_all_item);
		allItem.setOnClickListener(this);
		LinearLayout nightItem = (LinearLayout) findViewById(R.id.disturbing_night_item);
		nightItem.setOnClickListener(this);
		LinearLayout shutdownItem = (LinearLayout) findViewById(R.id.disturbing_shutdown_item);
		shutdownItem.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks come from the row layouts, not from the check boxes. The mode is committed
		// straight away rather than in release, which does nothing on this screen.
		switch (v.getId()) {
		case R.id.disturbing_all_item:
			selectMode(2);
			preferences.edit().putInt("com.sn.vhome.settings.nodistrub.type", 2).commit();
			break;
		case R.id.disturbing_night_item:
			selectMode(1);
			preferences.edit().putInt("com.sn.vhome.settings.nodistrub.type", 1).commit();
			break;
		case R.id.disturbing_shutdown_item:
			selectMode(0);
			preferences.edit().putInt("com.sn.vhome.settings.nodistrub.type", 0).commit();
			break;
		}
	}
	
	/**
	 * Checks only the box for mode and clears the other two, so selectMode(1) leaves just
	 * nightCheck checked; an unknown mode changes nothing.
	 */
	private void selectMode(int mode) {
		switch (mode) {
		case 0:
			allCheck.setChecked(false);
			nightCheck.setChecked(false);
			shutdownCheck.setChecked(true);
			break;
		case 1:
			allCheck.setChecked(false);
			nightCheck.setChecked(true);
			shutdownCheck.setChecked(false);
			break;
		case 2:
			allCheck.setChecked(true);
			nightCheck.setChecked(false);
			shutdownCheck.setChecked(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A missing key reads as 0, so a fresh install shows the off mode checked. Values outside
		// 0 to 2 leave the boxes as the layout set them.
		int mode = preferences.getInt("com.sn.vhome.settings.nodistrub.type", 0);
		switch (mode) {
		case 0:
			selectMode(0);
			break;
		case 1:
			selectMode(1);
			break;
		case 2:
			selectMode(2);
		default:
			break;
		}
		// The night row shows a fixed string resource, not a range computed from stored times.
		nightText.setText(R.string.no_disturbing_night_duration);
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void release() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_reminder_no_disturbing;
	}

	@Override
	public void initListeners() {

	}
}
