/*
 * Checks an SSID and password, then sends them through nexusService.configureWifi to the device
 * named by the contact nickname extra. A scan started from the search icon returns through
 * onScanResults as handler message 2, and showWifiList turns a result list into an SSID picker
 * dialog. While a setting runs, startSetting locks the inputs, shows the progress dialog,
 * schedules SwitchSettingsTimerTask every 850 ms and holds a screen wake lock. stopSetting cancels
 * the timer and releases the lock, and runs on onConnected and on release. WifiEventDispatcher
 * callbacks, registered in loadData and removed in release, become numbered handler messages.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.AlarmCallback;
import com.sn.vhome.service.callback.WifiEventDispatcher;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.NetworkState;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.CancelListener;
import com.sn.vhome.widgets.HorizontalLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitchSettings extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, 
WifiScanCallback, AlarmCallback, CancelListener {
	
	private final static String TAG = SwitchSettings.class.getCanonicalName();
	private String contactNick;
	EditText ssidInput, passwordInput, hiddenInput;
	Button settingsButton;
	HorizontalLoadingDialog loadingDialog;
	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so stopSetting nulls both and
	 * startSetting creates fresh ones.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Reset to 0 by each startSetting.
	 */
	int progress;
	private PowerManager.WakeLock wakeLock;
	Dialog wifiDialog;
	private WifiEventDispatcher deviceManager = WifiEventDispatcher.getInstance();
	Handler handler = new SwitchSettingsHandler(this);
	
	
	private void openWifiSettings() {
		showToast(R.string.open_wifi);
		Intent intent = new Intent("android.settings.WIFI_SETTINGS");
		startActivity(intent);
		finish();
	}
	
	/**
	 * A null or empty list shows nothing. Entries with a null or empty SSID are skipped, and the
	 * rest have their quotes stripped. The dialog is kept in wifiDialog so release can dismiss it.
	 */
	final void showWifiList(List<ScanResult> wifiList) {
		if (wifiList != null && wifiList.size() > 0) {
			List<String> ssidList = new ArrayList<String>();
			for (ScanResult scanResult : wifiList) {
				if (scanResult != null && scanResult.SSID != null && !scanResult.SSID.equals("")) {
					ssidList.add(TextHelper.stripQuotes(scanResult.SSID));
				}
			}
			wifiDialog = DialogUtil.createStringListDialogById(
					SwitchSettings.this,
					R.string.ns_local_ap_select_wifi, ssidList, new SwitchSettingsItemClickListener(this));

			if (wifiDialog != null) {
				wifiDialog.show();
			}
		}
	}
	
	/**
	 * The lock is created once, on first use. The isHeld check matters because a wake lock is
	 * reference counted by default, so a second acquire would need a second release.
	 */
	private void acquireWakeLock() {
		if (this.wakeLock == null) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
					| PowerManager.ON_AFTER_RELEASE, "Vhome");
		}
		if (this.wakeLock == null || this.wakeLock.isHeld()) {
			return;
		}
		this.wakeLock.acquire();
	}
	
	private void releaseWakeLock() {
		if (this.wakeLock == null) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
					| PowerManager.ON_AFTER_RELEASE, "Vhome");
		}
		// Release is skipped unless the lock is held, since releasing a reference-counted lock
		// that is not held throws.
		if (this.wakeLock == null || !this.wakeLock.isHeld()) {
			return;
		}
		this.wakeLock.release();
	}
	
	private void startSetting() {
		// Stopping first cancels any earlier run and leaves timer and timerTask null, so the
		// checks below always create new ones.
		this.stopSetting();
		if (this.timer == null) {
			this.timer = new Timer();
		}
		if (this.timerTask == null) {
			this.timerTask = new SwitchSettingsTimerTask(this);
		}
		if (this.timer != null && this.timerTask != null) {
			// Runs the task at once and then every 850 ms on the timer's own thread.
			this.timer.schedule(timerTask, 0, 850);
		}
		this.progress = 0;
		this.loadingDialog.setMessage(this.getString(R.string.text_setting));
		this.loadingDialog.show();
		// Only the button and the two inputs are disabled here; stopSetting neither re-enables
		// them nor hides the dialog.
		this.settingsButton.setEnabled(false);
		this.ssidInput.setEnabled(false);
		this.passwordInput.setEnabled(false);
		acquireWakeLock();
	}
	
	final void stopSetting() {
		releaseWakeLock();
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_switch_settings;
	}
	
	@Override
	public void handleIntent(Intent intent) {
		this.contactNick = getIntent().getStringExtra("vhome.data.contact.nick");
		// Without the nickname extra the screen finishes, since callback matching and the
		// configure request both use this name.
		if (this.contactNick == null) {
			finish();
		}
	}
	
	@Override
	public void onWifiConnected(WifiInfo wifiInfo) {
		// With a null wifiInfo, message 0 is still sent, with a null obj.
		Message msg = this.handler.obtainMessage(0);
		if (wifiInfo != null) {
			msg.obj = wifiInfo.getSSID();
		}
		msg.sendToTarget();
	}
	
	@Override
	public void onAlarmSet(String cNick, String msg) {
		// Only alarms for this device's nickname are forwarded, as message 3 carrying the text.
		if (cNick != null && cNick.equals(this.contactNick)) {
			Message handlerMsg = this.handler.obtainMessage(3);
			handlerMsg.obj = msg;
			handlerMsg.sendToTarget();
		}
	}
	
	// Drops the device's own access point from the scan results.
	@Override
	public void onScanResults(List<ScanResult> results) {
		// Works on a copy so the caller's list is untouched. Only the first entry whose SSID
		// equals the nickname is removed, and the break ends the loop before the iterator moves
		// past the change. A null list still posts message 2, carrying an empty list.
		List<ScanResult> ssidResults = new ArrayList<ScanResult>();
		if (results != null) {
			ssidResults.addAll(results);
			for (ScanResult scanResult : ssidResults) {
				if (this.contactNick != null && this.contactNick.equals(scanResult.SSID)) {
					ssidResults.remove(scanResult);
					break;
				}
			}
		}
		Message msg = this.handler.obtainMessage(2);
		msg.obj = ssidResults;
		msg.sendToTarget();
	}

	@Override
	public void onAlarmTriggered(String cNick, String msg) {
		// Every call is logged, but message 4 is sent only for this device.
		Logger.debug(TAG, "init device success:" + cNick);
		if (cNick != null && cNick.equals(this.contactNick)) {
			this.handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onScanUpdated(List<ScanResult> wifiList) { }

	@Override
	public void initListeners() {
		// With Wi-Fi off, the screen opens the system settings and closes. Otherwise, when the
		// service is bound, a progress dialog is shown and SwitchSettingsTaskThread runs; the
		// password field gets focus either way.
		if (!NetworkState.isWifiEnabled(this.getApplicationContext())) {
			openWifiSettings();
		} else {
			if (nexusService != null) {
				this.showProgressDialog();
				new SwitchSettingsTaskThread(this).start();
			}
			this.passwordInput.requestFocus();
		}
	}

	@Override
	public void onAlarmCleared(String cNick, String msg) {
		if (cNick != null && cNick.equals(this.contactNick)) {
			// Message 5 carries the text, and is sent only for this device.
			Message handlerMsg = this.handler.obtainMessage(5);
			handlerMsg.obj = msg;
			handlerMsg.sendToTarget();
		}
	}

	@Override
	public void release() {
		// Stops the timer and wake lock, unregisters, clears queued messages and then dismisses
		// both dialogs; loadingDialog must already exist from exitOnDoubleBack.
		this.stopSetting();
		this.deviceManager.unregister(this);
		this.handler.removeCallbacksAndMessages(null);
		if (this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		if (this.wifiDialog != null) {
			this.wifiDialog.dismiss();
			this.wifiDialog = null;
		}
	}

	@Override
	public void loadData() {
		this.deviceManager.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleText(this.contactNick, true);
		ssidInput = (EditText) findViewById(R.id.wifi_ssid);
		// hiddenInput refers to the same EditText as ssidInput, not to a separate view.
		hiddenInput = ssidInput;
		passwordInput = (EditText) findViewById(R.id.wifi_password);
		settingsButton = (Button) findViewById(R.id.wifi_settings);
		settingsButton.setOnClickListener(this);
		((CheckBox)findViewById(R.id.wifi_password_show_check)).setOnCheckedChangeListener(this);
		// The loading dialog has no cancel button and uses BACK_BLOCKED for the back key, and its
		// cancel events go to this screen.
		loadingDialog = new HorizontalLoadingDialog(SwitchSettings.this, R.style.HorizontalLoadingDialog);
		loadingDialog.setProgressDrawableRes(R.drawable.progressbar_horizontal_style_one);
		loadingDialog.setCancelButtonVisibility(View.GONE);
		loadingDialog.setBackMode(HorizontalLoadingDialog.BACK_BLOCKED);
		loadingDialog.setCancelListener(this);
		((ImageView)findViewById(R.id.wifi_search)).setOnClickListener(this);
	}

	@Override
	public void onConnected() {
		this.stopSetting();
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.wifi_password_show_check:
			// Unchecked restores masked text input, and checked switches to the visible-password
			// variation. Moving the selection to the end afterwards puts the cursor after the last
			// character under the new input type.
			if (!isChecked) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			passwordInput.setSelection(passwordInput.getText().length());
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		case R.id.wifi_search:
			// Scan results come back later through onScanResults.
			if (nexusService != null) {
				nexusService.startWifiScan();
			}
			break;
		case R.id.wifi_settings:
			String ssid = this.ssidInput.getText().toString();
			String password = this.passwordInput.getText().toString();
			// The checks run in order and stop at the first failure: blank fields, then SSID
			// length and printability, then a password under 8 characters, then WPA key form and
			// printability. For example, a 7-character password passes the first two checks and
			// gets the short-password toast.
			if (ssid == null || ssid.trim().equals("") || password == null || password.trim().equals("")) {
				showToast(R.string.input_ssid_and_password);
				return;
			}
			if (!TextHelper.isValidShortText(ssid) || !TextHelper.isPrintableText(ssid)) {
				showToast(R.string.error_ssid);
				return;
			}
			if (password.length() < 8) {
				showToast(R.string.input_new_passwd_short);
				return;
			}
			if (!TextHelper.isValidWpaKey(password) || !TextHelper.isPrintableText(password)) {
				showToast(R.string.error_ssid_password);
				return;
			}
			// The setting is started before the request is sent; without a service the screen
			// finishes instead.
			this.startSetting();
			if (this.nexusService != null) {
				this.nexusService.configureWifi(this.contactNick, ssid, password);
			} else {
				finish();
			}
			// Only the SSID is logged here, not the password.
			Logger.debug(TAG, "ssid:" + ssid);
			break;
		default:
			break;
		}
	}

	
}
