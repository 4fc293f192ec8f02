/*
 * Settings hub screen: most rows open another activity, and four checkboxes each write one boolean
 * into the "nexuc_preferences" store as soon as they are clicked. The same store is read back in
 * two places: loadCheckStates sets the checkboxes, and onResume shows the no-disturb type and the
 * alarm-notice flag. onResume also shows the database encryption state taken from nexusService.
 * InviteListener events are registered in loadData and only post message 0 to SettingsHandler;
 * onDestroy unregisters and clears that queue. A lazily built dialog offers logout or exiting the
 * app, and its two rows share onClick with the rest of the screen.
 */
package com.sn.vhome.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.settings.alarmsound.AlarmSoundReminder;
import com.sn.vhome.ui.settings.theme.UIThemeConf;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

public class Settings extends TitleBarActivity  implements View.OnClickListener ,InviteListener{
	private static final String LOG_TAG = Settings.class.getCanonicalName();

	/**
	 * Set in initViews; setNotifyLocation reloads it if it is still null, while the other setters
	 * open the store themselves.
	 */
	SharedPreferences preferences;
	private Dialog dialog;

	private DeviceEventHub eventHub = DeviceEventHub.getInstance();
	Handler handler = new SettingsHandler(this);

	TextView updateDot;		// 关于手机新版本提示
	private TextView noDisturbText;	// 静音
	private TextView alarmSoundText;
	private TextView dbText;
	/**
	 * True when the database is encrypted. onResume refreshes it from nexusService and the db
	 * dialog title reads it; it stays false while the service is absent.
	 */
	boolean encrypted = false;
	private CheckBox locationCheck;
	private CheckBox dataTrafficCheck;
	private CheckBox autoDownloadCheck;
	private CheckBox playOrientationCheck;
	private CheckBox messageFilterCheck;
	private TextView themeText;

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleRes(R.string.setting, true);
		initViews();
	}

	@Override
	public void initListeners() {
		// loadCheckStates reads preferences and messageFilterCheck, both assigned in initViews, so
		// exitOnDoubleBack must have run first.
		loadCheckStates();
		// This is the only checkbox handled by a checked-change listener rather than onClick, so
		// it has no case in the onClick switch.
		messageFilterCheck.setOnCheckedChangeListener(new FilterAlarmCheckListener(this));

	}

	@Override
	public void release() {
	}

	// 初始化数据
	@Override
	public void loadData() {
		eventHub.register(this);

	}

	private void initViews() {

		LinearLayout themeItem = (LinearLayout) findViewById(R.id.settings_theme_item);
		themeItem.setOnClickListener(this);
		themeText = (TextView)findViewById(R.id.settings_theme_text);

		LinearLayout helpItem = (LinearLayout) findViewById(R.id.settings_help_item);
		helpItem.setOnClickListener(this);
		
		LinearLayout messageItem = (LinearLayout) findViewById(R.id.settings_message_item);
		messageItem.setOnClickListener(this);

		LinearLayout alarmsoundItem = (LinearLayout) findViewById(R.id.settings_alarmsound_item);
		alarmsoundItem.setOnClickListener(this);
		alarmSoundText = (TextView)findViewById(R.id.settings_alarmsound_text);

		LinearLayout nodisturbItem = (LinearLayout) findViewById(R.id.settings_nodisturb_item);
		nodisturbItem.setOnClickListener(this);
		noDisturbText = (TextView)findViewById(R.id.settings_nodisturb_text);

		LinearLayout aboutItem = (LinearLayout) findViewById(R.id.settings_about_item);
		aboutItem.setOnClickListener(this);
		updateDot = (TextView)findViewById(R.id.settings_about_new);

		LinearLayout clearItem = (LinearLayout) findViewById(R.id.settings_delete_item);
		clearItem.setOnClickListener(this);
		findViewById(R.id.settings_family_item).setOnClickListener(this);
		LinearLayout localDataItem = (LinearLayout) findViewById(R.id.settings_clear_item);
		localDataItem.setOnClickListener(this);

		LinearLayout db_layout = (LinearLayout) findViewById(R.id.settings_db_item);
		db_layout.setOnClickListener(this);
		// The test layout is looked up here and hidden at the end of this method.
		View testLya = findViewById(R.id.settings_test_lyt);
		dbText = (TextView)findViewById(R.id.settings_db_text);

		LinearLayout copyDbToLocalItem = (LinearLayout) findViewById(R.id.copy_db_to_local_item);
		copyDbToLocalItem.setOnClickListener(this);

		findViewById(R.id.settings_exit).setOnClickListener(this);
		
		locationCheck = (CheckBox)findViewById(R.id.settings_location_check);
		locationCheck.setOnClickListener(this);
		
		dataTrafficCheck = (CheckBox)findViewById(R.id.settings_data_traffic_check);
		dataTrafficCheck.setOnClickListener(this);
		
		autoDownloadCheck = (CheckBox)findViewById(R.id.settings_auto_download_check);
		autoDownloadCheck.setOnClickListener(this);
		
		playOrientationCheck = (CheckBox)findViewById(R.id.settings_play_orientation_check);
		playOrientationCheck.setOnClickListener(this);

		messageFilterCheck = (CheckBox) findViewById(R.id.settings_message_filter_check);

		// Every key read below and written by the setters lives in this one named store.
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");

		testLya.setVisibility(View.GONE);
	}

	private void loadCheckStates() {

		// Each key defaults to true, so with no stored values every box shows checked.
		boolean isNotifyLocation = preferences.getBoolean("IS_NOTIFY_LOCATION", true);
		locationCheck.setChecked(isNotifyLocation);
		
		boolean isCheckDataTraffic = preferences.getBoolean("IS_NOTIFY_DATA_TRAFFIC", true);
		dataTrafficCheck.setChecked(isCheckDataTraffic);
		
		boolean isAutoDownload = preferences.getBoolean("IS_AUTO_DOWNLOAD_WIFI", true);
		autoDownloadCheck.setChecked(isAutoDownload);
		
		boolean isPlayOrientation = preferences.getBoolean("IS_PLAY_ORIENTATION", true);
		playOrientationCheck.setChecked(isPlayOrientation);

		boolean filterAlarmState = preferences.getBoolean("IS_FILTER_ALARM_MESSAGE", true);
		messageFilterCheck.setChecked(filterAlarmState);
	}

	@Override
	public void onRecordChanged(String oldPwd, String newPwd,String url, String type, String express) {
		// Only signals the handler; none of the invite arguments are passed on.
		handler.sendEmptyMessage(0);
	}

	@Override
	public int getKey5() {
		return R.layout.activity_settings;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The service reference is checked because it can be null here, in which case the refresh
		// is skipped.
		if (nexusService != null) {
			nexusService.refreshState();
		}
	}

	@Override
	public void onClick(View v) {
		// One fresh Intent is made per click; only the navigation cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.settings_message_item:
			intent.setClass(this, MessageReminder.class);
			startActivity(intent);
			break;
			
		case R.id.settings_alarmsound_item:
			intent.setClass(this, AlarmSoundReminder.class);
			startActivity(intent);
			break;
		case R.id.settings_nodisturb_item:
			intent.setClass(this, MessageReminderNoDisturbing.class);
			startActivity(intent);
			break;

		case R.id.settings_about_item:
			intent.setClass(this, About.class);
			startActivity(intent);
			break;

		case R.id.settings_help_item:
			intent.setClass(this, HelpWebView.class);
			startActivity(intent);
			break;
			
		case R.id.settings_theme_item:
			intent.setClass(this, UIThemeConf.class);
			startActivity(intent);
			break;
			
		case R.id.settings_delete_item:
			intent.setClass(this, DialogRemoveAllHistory.class);
			startActivity(intent);
			break;
		case R.id.settings_family_item:
			intent.setClass(this, FamilyUser.class);
			startActivity(intent);
			break;
		case R.id.settings_clear_item:
			intent.setClass(this, VhomeFileExplor.class);
			startActivity(intent);
			break;
			
		case R.id.settings_play_orientation_check:
			boolean isPlayOrientation = playOrientationCheck.isChecked();
			setPlayOrientation(isPlayOrientation);
			break;
			
		case R.id.settings_location_check:
			boolean isNotify = locationCheck.isChecked();
			setNotifyLocation(isNotify);
			break;
			
		case R.id.settings_data_traffic_check:
			boolean isCheck = dataTrafficCheck.isChecked();
			setDataTraffic(isCheck);
			
		case R.id.settings_auto_download_check:
			boolean isAuto = autoDownloadCheck.isChecked();
			setAutoDownload(isAuto);
			break;

		case R.id.settings_db_item:
			// The title names the current encryption state. Confirming goes to
			// ConfirmClickListener and cancelling goes to DismissClickListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String message = encrypted ? this.getString(R.string.db_encryption_en) : this.getString(R.string.db_encryption_de);
			builder.setTitle(message + "?");
			builder.setPositiveButton(this.getString(R.string.confirm), new ConfirmClickListener(this));
			builder.setNegativeButton(this.getString(R.string.cancel), new DismissClickListener(this));
			builder.show();
			break;
		case R.id.copy_db_to_local_item:
			// The progress text is shown first, then InitDatabaseRunnable runs on a plain
			// background thread so the copy does not block the main thread.
			showProgressText(getString(R.string.processing));
			new Thread(new InitDatabaseRunnable(this)).start();

			break;

		case R.id.settings_exit:
			showExitMenu();
			break;

		// These two ids belong to the exit dialog's rows, which showExitMenu wires to this same
		// listener; the dialog is dismissed before acting.
		case R.id.menu_logout:
			dismissExitMenu();
			logout();
			break;

		case R.id.menu_exit_app:
			dismissExitMenu();
			exitApp();
			break;
		default:
			break;
		}
	}

	// 更新主题显示名称
	private void refreshThemeName(){
		AppTheme theme = AppTheme.load();
		themeText.setText(theme.getNameRes());
	}

	@Override
	protected void onResume() {
		if (nexusService != null) {
			// A decrypted database gives encrypted false. For example, dbText then reads db_local
			// followed by db_encryption_de.
			encrypted = nexusService.isDbDecrypted() ? false : true;
		}
		dbText.setText(this.getString(R.string.db_local) + (encrypted ? this.getString(R.string.db_encryption_en) : this.getString(R.string.db_encryption_de)));


		//读取【免打扰】设置
		if(preferences != null){
			// Type 0 shows close, 1 shows night and 2 shows all day; any other value leaves the
			// previous text in place.
			switch (preferences.getInt("com.sn.vhome.settings.nodistrub.type", 0)) {
			case 0:
				noDisturbText.setText(R.string.close);
				break;
			case 1:
				noDisturbText.setText(R.string.night);
				break;
			case 2:
				noDisturbText.setText(R.string.all_day);
				break;
			}

			//读取【警告提示音】设置
			boolean showAlarmRemind = preferences.getBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", true);

			Logger.debug(getLogTag(), "");

			//显示[开/关]文字
			if(preferences.getBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", true)){
				alarmSoundText.setText(null);
			}else{
				alarmSoundText.setText(R.string.settings_alarmsound_reminder_no_desc);
			}
		}

		// 显示主题名称
		refreshThemeName();

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before clearing the queue keeps any new invite message from landing after
		// the queue is emptied.
		eventHub.unregister(this);
		handler.removeCallbacksAndMessages(null);

		// The dialog is dismissed before the reference is dropped, so it is not left showing on a
		// destroyed activity.
		dismissExitMenu();
		dialog = null;
		
		super.onDestroy();
	}

	private void showExitMenu() {
		// Built once with the application context and reused; later calls only show it again.
		if (dialog == null) {
			View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_menu_exit, null);
			LinearLayout logout = (LinearLayout) v.findViewById(R.id.menu_logout);
			LinearLayout exitApp = (LinearLayout) v.findViewById(R.id.menu_exit_app);
			logout.setOnClickListener(this);
			exitApp.setOnClickListener(this);
			dialog = DialogUtil.createViewDialog(this, v);
		}
		// Re-checked after building, so a null result from DialogUtil.createViewDialog simply
		// shows nothing.
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 隐藏菜单
	 */
	private void dismissExitMenu() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void setNotifyLocation(boolean isNotifyLocation){
		if(preferences == null){
			preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IS_NOTIFY_LOCATION", isNotifyLocation);
		// commit finishes the write before the location devices are notified.
		editor.commit();

		DeviceSetupManager.getInstance(getApplicationContext()).notifyLocationDevices();
	}
	private void setDataTraffic(boolean isCheckDataTraffic){
		// Looks the store up by name on each call instead of using the preferences field.
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IS_NOTIFY_DATA_TRAFFIC", isCheckDataTraffic);
		editor.commit();
		Logger.debug(LOG_TAG, "checkDataPraffid : " + isCheckDataTraffic);
	}
	
	private void setAutoDownload(boolean isAutoDownload){
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IS_AUTO_DOWNLOAD_WIFI", isAutoDownload);
		editor.commit();
		Logger.debug(LOG_TAG, "checkAutoDownload : " + isAutoDownload);
	}

	private void setPlayOrientation(boolean isPlayOrientation){
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IS_PLAY_ORIENTATION", isPlayOrientation);
		editor.commit();
		Logger.debug(LOG_TAG, "checkPlayOrientation : " + isPlayOrientation);
	}
	
	private void logout() {
		// The account is logged out first. Main is then brought to the top with control extra 3
		// and the activities above it cleared, and only after that does afterLogout run.
		if (nexusService != null) {
			nexusService.logoutAccount();
		}
		Intent intent = new Intent(this, Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int controlType = 3;
		intent.putExtra("vhome.ui.control", controlType);
		startActivity(intent);
		if (nexusService != null) {
			nexusService.afterLogout();
		}
	}

	/**
	 * 退出应用，在AsyncTask中执行
	 */
	private void exitApp() {
		// The progress text appears before the task starts, so the user sees feedback while it
		// runs.
		showProgressText(getString(R.string.exitapp_closing));
		new ExitAppTask(this).execute();
	}
}
