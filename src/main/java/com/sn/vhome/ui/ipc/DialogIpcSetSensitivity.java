/*
 * Shows a two-level sensitivity picker (normal or high) for one camera channel, pre-checking the
 * level derived from the channel value in the launching intent. handleIntent fills the fields that
 * initView reads, and initView then sets deviceMac as the settings' sub-device id. While
 * registered with EventDispatcher, from loadData until release, it forwards two
 * DeviceStatusListener events for this device to SensitivityHandler and ignores the rest. Clicks
 * go to SensitivityClickListener.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogIpcSetSensitivity extends com.sn.vhome.ui.base.PlainBaseActivity implements DeviceStatusListener {

	private EventDispatcher service = EventDispatcher.getInstance();

	private ItemPickLayout pickNormal, pickHigh;
	ChannelSettings device;
	String deviceJid;
	String deviceDid;
	String deviceMac;

	/**
	 * Receives message 254 carrying a result string and empty message 255, both only for events
	 * whose sub-device id matches deviceMac.
	 */
	Handler handler = new SensitivityHandler(this);

	@Override
	public int getLayoutId() {
        return R.layout.dialog_ipc_set_sensitivity_pick;
	}

	@Override
	public void handleIntent(Intent intent) {
		device = (ChannelSettings) getIntent().getSerializableExtra(
				"vhome.data.class");

		deviceJid = getIntent().getStringExtra(
				"vhome.data.device.jid");
		deviceDid = getIntent().getStringExtra(
				"vhome.data.device.did");
		deviceMac = getIntent().getStringExtra(
				"vhome.data.device.mac");

	}

	@Override
	public void initView() {
		pickNormal = (ItemPickLayout) findViewById(R.id.dialog_pick_normal);
		pickHigh = (ItemPickLayout) findViewById(R.id.dialog_pick_high);
		ItemPickLayout timeoutchoose = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);

		SensitivityClickListener listener = new SensitivityClickListener(this);

		pickNormal.setOnClickListener(listener);
		pickHigh.setOnClickListener(listener);

		timeoutchoose.setOnClickListener(listener);

		// SensitivityLevel.fromValue maps the channel integer. If the result is neither high nor
		// normal, or no settings or channel were passed, both items stay unchecked.
		SensitivityLevel level = SensitivityLevel.unkown;
		if (device != null && device.getChannel() != null) {
			level = SensitivityLevel.fromValue(device.getChannel().intValue());
			if (level == SensitivityLevel.high) {
				pickHigh.setChecked(true);
			} else if (level == SensitivityLevel.normal) {
				pickNormal.setChecked(true);
			}
		}

		// Guarantees device is non-null for code that runs after initView.
		if (device == null) {
			device = new ChannelSettings();
		}

		device.setSubDid(deviceMac);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		service.unregister(this);
		// Clears pending 254 and 255 messages so none is handled after release.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		service.register(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onSwitchState(String msg, String did, SwitchState type, String subDid) {

	}

	@Override
	public void onSwitchStateDetail(String msg, String did, SwitchState type, String subDid, String value) {

	}

	/**
	 * Checks one of the two items by view id and unchecks the other; other ids leave both as they
	 * are.
	 */
	void selectSensitivity(int profileId) {
		switch (profileId) {
		case R.id.dialog_pick_normal:
			pickNormal.setChecked(true);
			pickHigh.setChecked(false);
			break;
		case R.id.dialog_pick_high:
			pickNormal.setChecked(false);
			pickHigh.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDefenceState(String msg, String did, String subDid, DefenceMode mode, RecordState state) {

	}

	@Override
	public void onTextThirdP(String msg, String did, String subDid) {

	}

	@Override
	public void onDeviceStatus(String msg, String did, DeviceStatus status) {

	}

	@Override
	public void onTextThirdQ(String msg, String did, String phone) {

	}

	@Override
	public void onVideoQuality(String msg, String did, VideoQuality quality) {

	}

	@Override
	public void onTextThirdR(String msg, String subDid, String result) {
		// equalsIgnoreCase with a null deviceMac returns false, so nothing is forwarded when the
		// caller passed no deviceMac.
		if (subDid != null && subDid.equalsIgnoreCase(deviceMac)) {
			Message mes = handler.obtainMessage(254);
			mes.obj = result;
			mes.sendToTarget();
		}

	}

	@Override
	public void onRecordMode(String msg, String did, RecordMode mode) {

	}

	@Override
	public void onCodeD(String msg, String did, int percent) {

	}

	@Override
	public void onCodeE(String msg, String subDid, int db) {
		// Only the sub-device id is checked here; the int argument is not sent to the handler.
		if (subDid != null && subDid.equalsIgnoreCase(deviceMac)) {
			handler.sendEmptyMessage(255);
		}
	}

	@Override
	public void onTextThirdS(String msg, String did, String subDid) {
		

	}

	@Override
	public void onTextThirdE(String text, String a, String b) {
	}

	@Override
	public void onTextThirdT(String text, String a, String b) {
	}
}
