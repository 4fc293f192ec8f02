/*
 * Drives a settings screen with three panels for one networked device, selected by a radio group:
 * its own access point, its WLAN, and its web password. Input is checked locally, then sent
 * through nexusService; most device, Wi-Fi, message and search callbacks are filtered by deviceId
 * and forwarded as numbered messages to NSLocalCfgSettingsHandler. An AP change starts a 500 ms
 * repeating task and a 55 s delayed message, and locks the AP inputs until stopped.
 * registerListeners and releaseResources must pair, since both touch the same three dispatchers.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sn.vhome.R;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.FileCallback;
import com.sn.vhome.service.callback.MessageCallback2;
import com.sn.vhome.service.callback.PropertyCallback;
import com.sn.vhome.service.callback.TextCallback;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.CancelListener;
import com.sn.vhome.widgets.HorizontalLoadingDialog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NSLocalCfgSettings extends TitleBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, WifiCallback,
		WifiScanCallback, PropertyCallback, TextCallback, MessageCallback2, FileCallback, CancelListener {

	private static final String TAG = NSLocalCfgSettings.class.getCanonicalName();
	
	/**
	 * Only one of the three panels is visible at a time; onCheckedChanged(RadioGroup, int)
	 * switches them.
	 */
	private View apView;
	private View wlanView;
	private View webView;
	
	EditText apSsidInput;
	EditText apPasswordInput;
	EditText wlanSsidInput;
	EditText wlanPasswordInput;
	private EditText webPasswordInput;
	private EditText webPasswordAgainInput;
	CheckBox wirelessCheck;
	CheckBox broadcastCheck;
	
	private Button apSettingsButton;
	
	/**
	 * A non-null applyTimer also marks that an AP change is in progress: onFileEvent and
	 * onFileLoaded ignore everything while it is null.
	 */
	private Timer applyTimer;
	private TimerTask applyTask;
	private Timer pollTimer;
	private TimerTask pollTask;

	private EventDispatcher2 searchEvents = EventDispatcher2.getInstance();
	private CallbackDispatcher deviceEvents = CallbackDispatcher.getInstance();
	private CallbackHub statusEvents = CallbackHub.getInstance();

	/**
	 * While non-null, onWifiState keeps reconnecting the phone to this network instead of
	 * forwarding the Wi-Fi state to the handler.
	 */
	String pendingSsid = null;
	String pendingPassword = null;
	private String deviceNick;
	private String deviceJid;
	String deviceId;
	/**
	 * Created during construction, so callbacks that arrive on other threads have their work
	 * posted to this handler's looper.
	 */
	Handler handler = new NSLocalCfgSettingsHandler(this);
	/**
	 * Each map stays null until its panel's config arrives, and a null map makes the radio group
	 * request that config again.
	 */
	Map<String, String> apConfig;
	Map<String, String> wlanConfig;
	Map<String, String> webConfig;
	int progressCount;
	HorizontalLoadingDialog loadingDialog;
	Dialog wifiPickDialog;

	final void openWifiSettings() {
		showToast(R.string.open_wifi);
		// Opens the system Wi-Fi settings through the action string, then closes this screen so it
		// is rebuilt on return.
		startActivity(new Intent("android.settings.WIFI_SETTINGS"));
		finish();
	}

	private void initViews() {
		getTitleBar().setTitle(deviceNick, true);

		apView = findViewById(R.id.view_ns_ap);
		wlanView = findViewById(R.id.view_ns_wlan);
		webView = findViewById(R.id.view_ns_web);

		apSsidInput = (EditText) findViewById(R.id.ns_ap_wifi_ssid);
		apPasswordInput = (EditText) findViewById(R.id.ns_ap_wifi_password);
		apSettingsButton = (Button) findViewById(R.id.ns_ap_wifi_settings);
		apSettingsButton.setOnClickListener(this);
		CheckBox apPasswordShowCheck = (CheckBox) findViewById(R.id.ns_ap_wifi_password_show_check);
		apPasswordShowCheck.setOnCheckedChangeListener(this);

		RadioGroup cfgGroup = (RadioGroup) findViewById(R.id.ns_cfg_rg);
		cfgGroup.setOnCheckedChangeListener(this);

		wlanSsidInput = (EditText) findViewById(R.id.wlan_ssid);
		wlanPasswordInput = (EditText) findViewById(R.id.wlan_ssid_pwd);
		CheckBox wlanPasswordShowCheck = (CheckBox) findViewById(R.id.wlan_pwd_show);
		wlanPasswordShowCheck.setOnCheckedChangeListener(this);
		Button wlanApplyButton = (Button) findViewById(R.id.wlan_set_btn);
		wlanApplyButton.setOnClickListener(this);
		broadcastCheck = (CheckBox) findViewById(R.id.wlan_broast_cast_check);
		wirelessCheck = (CheckBox) findViewById(R.id.wlan_wireless_check);

		webPasswordInput = (EditText) findViewById(R.id.web_pwd);
		webPasswordAgainInput = (EditText) findViewById(R.id.web_pwd_again);
		Button webApplyButton = (Button) findViewById(R.id.web_set_btn);
		webApplyButton.setOnClickListener(this);

		ImageView wifiSearchButton = (ImageView) findViewById(R.id.wifi_search);
		wifiSearchButton.setOnClickListener(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		// Views must exist before the loading dialog is set up, because later handlers use both.
		initViews();

		loadingDialog = new HorizontalLoadingDialog(this, R.style.HorizontalLoadingDialog);
		loadingDialog.setProgressDrawable(R.drawable.progressbar_horizontal_style_one);
		loadingDialog.setProgressVisibility(8);
		// Back presses cannot dismiss the dialog; the only way out is the cancel listener, which
		// is this activity.
		loadingDialog.setBackMode(HorizontalLoadingDialog.BACK_BLOCKED);
		loadingDialog.setCancelListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ns_ap_wifi_password_show_check:
			if (!isChecked) {
				apPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				// Without TYPE_CLASS_TEXT the field shows the text in plain form; the other branch
				// restores masked text input.
				apPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			// Moves the cursor back to the end of the text after the input type has been switched.
			apPasswordInput.setSelection(apPasswordInput.getText().length());
			break;
		case R.id.wlan_pwd_show:
			if (!isChecked) {
				wlanPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				wlanPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			wlanPasswordInput.setSelection(wlanPasswordInput.getText().length());
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.ns_cfg_rb_ap:
			apView.setVisibility(View.VISIBLE);
			wlanView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);

			// Requests the AP config only the first time this panel is shown and only when the
			// service is bound. Later switches reuse the stored map.
			if ((this.apConfig == null) && (this.nexusService != null))
				this.nexusService.requestApConfig(this.deviceId, false);
			break;
		case R.id.ns_cfg_rb_wlan:
			apView.setVisibility(View.GONE);
			wlanView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

			if ((this.wlanConfig == null) && (this.nexusService != null))
				this.nexusService.requestWlanConfig(this.deviceId, this.deviceJid);
			break;
		case R.id.ns_cfg_rb_web:
			apView.setVisibility(View.GONE);
			wlanView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			if ((this.webConfig == null) && (this.nexusService != null))
				this.nexusService.requestWebConfig(this.deviceId, this.deviceJid);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Returns early when checkClickInterval reports false, so repeated taps too close together
		// start nothing.
		if (!checkClickInterval())
			return;

		switch (view.getId()) {
		case R.id.ns_ap_wifi_settings:
			applyApSettings();
			break;
		case R.id.wlan_set_btn:
			applyWlanSettings();
			break;
		case R.id.web_set_btn:
			applyWebPassword();
			break;
		case R.id.wifi_search:
			if (this.nexusService != null) {
				showProgressDialog();
				// The Wi-Fi scan work runs on NSLocalCfgWorkerThread; the progress dialog is shown
				// first so the user cannot act while it runs.
				new NSLocalCfgWorkerThread(this).start();
			}
			break;
		default:
			break;

		}
	}

	private void applyApSettings() {
		String ssid = apSsidInput.getText().toString();
		String password = apPasswordInput.getText().toString();
		// The checks run in order and only the first failure is shown. For example, "  " as SSID
		// is rejected as empty before its length is looked at.
		if (ssid == null || ssid.trim().equals("") || password == null || password.trim().equals("")) {
			showToast(R.string.input_ssid_and_password);
		} else if (password.length() < 8) {
			showToast(R.string.new_password);
		} else if (!TextHelper.isPrintableText(password)
				|| !TextHelper.isValidWpaKey(password)
				|| !TextHelper.isValidPassword(getApplicationContext(), this.deviceJid, this.deviceId, ssid)) {
			showToast(R.string.input_illegal_char);
		} else if (!TextHelper.isWithinByteLimit(ssid)) {
			showToast(R.string.error_ssid_length);
		} else {
			// The progress dialog and timers start before the request is sent. With no bound
			// service, the screen closes instead.
			startApplying();
			// 设置ＡＰ设备
			if (this.nexusService != null)
				this.nexusService.setApWifi(deviceId, ssid, password);
			else finish();
			Logger.debug(TAG, "ui set:ssid:" + ssid);
		}
	}

	private void applyWlanSettings() {
		String password = wlanPasswordInput.getText().toString();
		if (password.trim().equals("")) {
			showToast(R.string.password_can_be_empty);
		} else if (password.length() < 8) {
			showToast(R.string.input_new_passwd_short);
		} else if (password.matches("^\\s+.*|.*\\s+$")
				|| !TextHelper.isPrintableText(password)
				|| !TextHelper.isValidWpaKey(password)) {
			showToast(R.string.error_ssid_password);
		} else if (this.nexusService != null) {
			int ret = this.nexusService.setWlanConfig(this.deviceId, this.deviceJid, password,
					this.broadcastCheck.isChecked(), this.wirelessCheck.isChecked());
			// The return code is handed to showTaskFailure first. The progress dialog then opens
			// unless isOfflineCode classifies the code as offline.
			showTaskFailure(ret);

			if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
				showProgressDialog();
			}
			Logger.debug(
					TAG,
					"ui set:wlan" +
							";broast cast:" + this.broadcastCheck.isChecked() +
							";wireless:" + this.wirelessCheck.isChecked());
		}
	}

	private void applyWebPassword() {
		String password = this.webPasswordInput.getText().toString();
		String password2 = this.webPasswordAgainInput.getText().toString();
		// There is no minimum length here, unlike the AP and WLAN passwords; any non-empty
		// matching pair can pass.
		if (password.equals("")) {
			showToast(R.string.passwd_not_null_please_input);
		} else if (!password.equals(password2)) {
			showToast(R.string.input_two_passwd_unlikeness);
		} else if (!TextHelper.isPrintableText(password)
				|| !TextHelper.isPrintableAscii(password)) {
			showToast(R.string.input_illegal_char);
		} else if (password.matches("^\\s+.*|.*\\s+$")
				|| !Charset.forName("ISO-8859-1").newEncoder().canEncode(password)) {
			showToast(R.string.input_format_error);
		} else if (this.nexusService != null) {
			int ret = this.nexusService.setWebPassword(this.deviceId, this.deviceJid, password);
			showTaskFailure(ret);

			if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
				showProgressDialog();
			}
			Logger.debug(TAG, "ui set:web pwd");
		}
	}

	@Override
	public void onWifiState(boolean wifiEnabled, WifiInfo info) {
		if (this.pendingSsid != null) {
			String SSID = null;
			if (info != null)
				SSID = info.getSSID();
			// Wi-Fi SSIDs are reported wrapped in double quotes, so the quotes are removed before
			// comparing with pendingSsid.
			if ((SSID != null) && (SSID.startsWith("\"")) && (SSID.endsWith("\"")))
				SSID = SSID.substring(1, SSID.length() - 1);
			// Reconnects whenever the phone is on no network or on a different one, so each state
			// change retries the pending target.
			if ((SSID == null) || (!this.pendingSsid.equals(SSID))) {
				WifiHelper.getInstance(getApplicationContext()).connect(this.pendingSsid, this.pendingPassword);
			}
		} else if (wifiEnabled) {
			Message msg = this.handler.obtainMessage(9);
			msg.obj = info;
			msg.sendToTarget();
		} else {
			this.handler.sendEmptyMessage(10);
		}
	}

	@Override
	public void onWifiConnected(WifiInfo info) {
	}

	@Override
	public void onScanResults(List<ScanResult> slist) {
		// Works on a copy so the caller's list is never modified.
		List<ScanResult> list = new ArrayList<ScanResult>();
		if (slist != null) {
			list.addAll(slist);
			Iterator<ScanResult> itr = list.iterator();

			// drop the device's own access point from the list
			while (itr.hasNext()) {
				ScanResult sr = itr.next();

				// Only the first entry whose SSID ends in the device id's last six characters is
				// dropped.
				if (sr != null && matchesDeviceSuffix(TextHelper.stripQuotes(sr.SSID), this.deviceId)) {
					list.remove(sr);
					// The break is required: after list.remove, calling next() on the iterator
					// again would throw ConcurrentModificationException.
					break;
				}
			}
		}
		// A message is posted even when slist is null, carrying an empty list.
		Message msg = this.handler.obtainMessage(0);
		msg.obj = list;
		msg.sendToTarget();
	}

	/**
	 * Compares the last six characters of the SSID, upper-cased, with the end of the device id.
	 * Example: SSID "Home_AB12CD" gives "AB12CD", and device id "f0fe6bab12cd" becomes
	 * "F0FE6BAB12CD", which ends with it, so true. SSIDs shorter than six characters never match.
	 */
	private boolean matchesDeviceSuffix(String ssid, String did) {
		boolean m = false;
		if (ssid != null && did != null && ssid.length() >= 6) {
			String sId = ssid.substring(ssid.length() - 6, ssid.length());
			did = did.toUpperCase(java.util.Locale.getDefault());
			sId = sId.toUpperCase(java.util.Locale.getDefault());
			m = did.endsWith(sId);
		}
		return m;
	}

	@Override
	public void onScanUpdated(List<ScanResult> list) {
		// no action
	}

	@Override
	public void onPropertyChanged(String did, String ssid, String password) {
		// Posts code 6 with the new ssid and key in a Bundle, then moves the phone onto that
		// network unless it is already connected to it.
		if ((did != null) && (did.equals(this.deviceId))) {
			Message msg = this.handler.obtainMessage(6);
			Bundle b = new Bundle();
			b.putString("ssid", ssid);
			b.putString("key", password);
			msg.setData(b);
			msg.sendToTarget();

			WifiHelper wifiHelper = WifiHelper.getInstance(getApplicationContext());
			if (!ssid.equals(wifiHelper.getCurrentSsid())) {
				wifiHelper.connect(ssid, password);
			}
		}
	}

	@Override
	public void onPropertySet(String did, String property) {
		if ((did != null) && (did.equals(this.deviceId))) {
			Message msg = this.handler.obtainMessage(7);
			msg.obj = property;
			msg.sendToTarget();
		}
	}

	@Override
	public void onPropertyFlag(String did, String property, boolean isValid) {
		if ((did != null) && (did.equals(this.deviceId))) {
			Message msg = this.handler.obtainMessage(5);
			msg.obj = property;
			Bundle b = new Bundle();
			// The isValid flag reaches the handler under the key "isRefresh".
			b.putBoolean("isRefresh", isValid);
			msg.setData(b);
			msg.sendToTarget();
		}
	}

	@Override
	public void onPropertiesChanged(String did, Map<String, String> properties, boolean isValid) {
		if ((did != null) && (did.equals(this.deviceId))) {
			Message msg = this.handler.obtainMessage(4);
			msg.obj = properties;
			Bundle b = new Bundle();
			b.putBoolean("isRefresh", isValid);
			msg.setData(b);
			msg.sendToTarget();
		}
	}

	@Override
	public void onServiceConnected() {
		// Asks for the WLAN config as soon as the service is bound; a failing return code is
		// reported through showTaskFailure.
		if (this.nexusService != null) {
			int ret = this.nexusService.requestWlanConfig(this.deviceId, this.deviceJid);
			showTaskFailure(ret);
		}
	}

	@Override
	public void onMessageReceived(String deviceUserId) {
		// Message callbacks match device ids without regard to case.
		if ((deviceUserId != null) && (deviceUserId.equalsIgnoreCase(this.deviceId)))
			this.handler.obtainMessage(11).sendToTarget();
	}

	@Override
	public void onMessageWithExtras(String deviceUserId, Map<String, String> msg) {
		if ((deviceUserId != null) && (deviceUserId.equalsIgnoreCase(this.deviceId))) {
			Message ms = this.handler.obtainMessage(13);
			ms.obj = msg;
			ms.sendToTarget();
		}
	}

	@Override
	public void onMessageSent(String deviceUserId, String msg) {
		if ((deviceUserId != null) && (deviceUserId.equalsIgnoreCase(this.deviceId))) {
			Message ms = this.handler.obtainMessage(14);
			ms.obj = msg;
			ms.sendToTarget();
		}
	}

	@Override
	public void onMessageFailed(String deviceUserId, String msg) {
		if ((deviceUserId != null) && (deviceUserId.equalsIgnoreCase(this.deviceId))) {
			Message ms = this.handler.obtainMessage(12);
			ms.obj = msg;
			ms.sendToTarget();
		}
	}

	@Override
	public void onFileEvent(SsdpResponse data) {
		// Search and notify results matter only while an AP change is being applied; otherwise
		// they are ignored.
		if (this.applyTimer == null) {
			return;
		}

		// Only an "nsdp:alive" notification whose USN equals the device id, ignoring case, posts
		// code 19.
		if ((data != null) && ("nsdp:alive".equals(data.nts)) && (this.deviceId != null)
				&& (this.deviceId.toLowerCase().equalsIgnoreCase(data.usn))) {
			this.handler.sendEmptyMessage(19);
			Logger.debug(TAG, "Nedp apclient onDeviceNotifyStatus");
		}
	}

	@Override
	public void onFileLoaded(DeviceKey device) {
		if (this.applyTimer == null) {
			return;
		}
		// A search result for this device posts the same code 19 as an alive notification, so
		// either one can end the wait.
		if ((device != null) && (this.deviceId != null) && (this.deviceId.toLowerCase().equalsIgnoreCase(device.userId))) {
			this.handler.sendEmptyMessage(19);
			Logger.debug(TAG, "Nedp apclient onNSDPMSearchResult");
		}
	}

	@Override
	public void onTextRemoved(String deviceUserId, String did) {
		if ((deviceUserId == null) || (!deviceUserId.equalsIgnoreCase(this.deviceId))) {
			return;
		}

		Message msg = this.handler.obtainMessage(16);
		msg.obj = did;
		msg.sendToTarget();
	}

	@Override
	public void onTextChanged(String deviceUserId, String did) {
		if ((deviceUserId == null) || (!deviceUserId.equalsIgnoreCase(this.deviceId))) {
			return;
		}

		Message msg = this.handler.obtainMessage(18);
		msg.obj = did;
		msg.sendToTarget();
	}

	@Override
	public void onTextLoaded(String deviceUserId) {
		if ((deviceUserId == null) || (!deviceUserId.equalsIgnoreCase(this.deviceId))) {
			return;
		}

		this.handler.obtainMessage(15).sendToTarget();
	}

	@Override
	public void onTextMapLoaded(String deviceUserId, Map<String, String> dids) {
		if ((deviceUserId == null) || (!deviceUserId.equalsIgnoreCase(this.deviceId))) {
			return;
		}

		Message msg = this.handler.obtainMessage(17);
		msg.obj = dids;
		msg.sendToTarget();
	}

	final void showWifiList(List<ScanResult> list) {
		// Does nothing for a null or empty list. Entries with a null or empty SSID are skipped,
		// and quotes are stripped from the rest.
		if ((list != null) && (list.size() > 0)) {
			List<String> wifiNames = new ArrayList<String>();
			for (ScanResult result : list) {
				if ((result == null) || (result.SSID == null) || (result.SSID.equals(""))) {
					continue;
				}
				String ssid = TextHelper.stripQuotes(result.SSID);
				wifiNames.add(ssid);
			}
			this.wifiPickDialog = DialogUtil.createStringListDialogById(this, R.string.ns_local_ap_select_wifi,
					wifiNames, new NSLocalCfgItemClickListener(this));
			if (this.wifiPickDialog != null)
				this.wifiPickDialog.show();
		}
	}

	/**
	 * Affects only the AP panel controls; the WLAN and web inputs stay enabled throughout.
	 */
	final void setInputsEnabled(boolean enable) {
		apSsidInput.setEnabled(enable);
		apPasswordInput.setEnabled(enable);
		apSettingsButton.setEnabled(enable);
	}

	private void startApplying() {
		// A cancelled java.util.Timer cannot schedule again and a TimerTask can be scheduled only
		// once, so both are dropped and rebuilt here.
		stopApplying();

		if (this.applyTimer == null)
			this.applyTimer = new Timer();
		if (this.applyTask == null)
			this.applyTask = new NSLocalCfgRefreshTask(this);

		if ((this.applyTimer != null) && (this.applyTask != null)) {
			// The task runs at once and then every 500 ms; code 8 is posted to the handler after
			// 55 s.
			this.applyTimer.schedule(this.applyTask, 0L, 500L);
			this.handler.sendEmptyMessageDelayed(8, 55000L);
		}

		// progressCount is reset on every start, so each apply begins its count from zero.
		this.progressCount = 0;

		if (this.loadingDialog != null) {
			this.loadingDialog.setMessage(getString(R.string.text_setting));
			this.loadingDialog.show();
		}

		setInputsEnabled(false);
	}

	final void stopApplying() {
		if (this.applyTimer != null) {
			this.applyTimer.cancel();
			this.applyTimer = null;
		}

		if (this.applyTask != null) {
			this.applyTask.cancel();
			this.applyTask = null;
		}
	}

	final void startPolling() {
		// Follows the same stop-then-rebuild rule as startApplying; the task runs at once and then
		// every 5 s.
		stopPolling();

		if (this.pollTimer == null)
			this.pollTimer = new Timer();
		if (this.pollTask == null)
			this.pollTask = new NSLocalCfgPollTask(this);

		if ((this.pollTimer != null) && (this.pollTask != null))
			this.pollTimer.schedule(this.pollTask, 0L, 5000L);
	}

	final void stopPolling() {
		if (this.pollTimer != null) {
			this.pollTimer.cancel();
			this.pollTimer = null;
		}

		if (this.pollTask != null) {
			this.pollTask.cancel();
			this.pollTask = null;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ns_local_settings;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Values are read from getIntent(), not from the intent parameter.
		this.deviceId = getIntent().getStringExtra("vhome.data.device.did");
		this.deviceNick = getIntent().getStringExtra("vhome.data.device.nick");
		this.deviceJid = getIntent().getStringExtra("vhome.data.device.jid");

		// The screen needs a device id; without one it shows an error and closes.
		if ((this.deviceId == null) || (this.deviceId.equals(""))) {
			showToast(R.string.params_error);
			finish();
		}
	}

	@Override
	public void releaseResources() {
		// Timers and callback registrations are released before the dialogs, so no late message
		// can act on a dismissed dialog. The poll timer is stopped here as well.
		stopApplying();
		stopPolling();

		this.statusEvents.unregister(this);
		this.deviceEvents.unregister(this);
		this.searchEvents.unregister(this);
		// Passing null removes every pending message and callback, including the delayed code 8
		// from startApplying.
		this.handler.removeCallbacksAndMessages(null);

		if (this.wifiPickDialog != null) {
			this.wifiPickDialog.dismiss();
		}
		this.wifiPickDialog = null;

		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
		this.loadingDialog = null;
	}

	@Override
	public void registerListeners() {
		// Registers with the same three dispatchers that releaseResources unregisters from.
		this.searchEvents.register(this);
		this.deviceEvents.register(this);
		this.statusEvents.register(this);
	}

	@Override
	public void onConnected() {
		// no action
	}
}
