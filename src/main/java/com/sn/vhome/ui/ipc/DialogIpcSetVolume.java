/*
 * Shows an on/off picker for one camera channel's input volume setting, pre-checking the state
 * read from the ChannelSettings in the launching intent. handleIntent fills the fields that
 * initView reads, and initView then sets deviceMac as the settings' sub-device id. From loadData
 * to release the activity is registered with EventDispatcher. It passes two DeviceStatusListener
 * events whose sub-device id matches deviceMac to VolumeDialogHandler, and clicks go to
 * IpcSetVolumeClickListener.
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
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogIpcSetVolume extends com.sn.vhome.ui.base.PlainBaseActivity implements DeviceStatusListener {

	private EventDispatcher service = EventDispatcher.getInstance();

	private ItemPickLayout pickOn, pickOff;
	ChannelSettings device;
	String deviceJid;
	String deviceDid;
	String deviceMac;

	/**
	 * Receives message 254 carrying a result string and empty message 255, both posted by the
	 * callbacks below.
	 */
	Handler handler = new VolumeDialogHandler(this);

	@Override
	public int getLayoutId() {
        return R.layout.dialog_ipc_set_volume_pick;
	}

	@Override
	protected boolean isNormalMode() {
		return false;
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
		pickOn = (ItemPickLayout) findViewById(R.id.dialog_pick_on);
		pickOff = (ItemPickLayout) findViewById(R.id.dialog_pick_off);
		ItemPickLayout timeoutchoose = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);

		IpcSetVolumeClickListener listener = new IpcSetVolumeClickListener(this);
		pickOn.setOnClickListener(listener);
		pickOff.setOnClickListener(listener);
		timeoutchoose.setOnClickListener(listener);

		SwitchState level = SwitchState.unkown;
		// SwitchState.fromValue maps the input volume integer: off checks pickOff, on checks
		// pickOn, and any other state leaves both unchecked.
		if (device != null && device.getChannel() != null) {
			level = SwitchState.fromValue(device.getInputVolume().intValue());
			if (level == SwitchState.off) {
				pickOff.setChecked(true);
			} else if (level == SwitchState.on) {
				pickOn.setChecked(true);
			}
		}

		// Keeps device non-null for code that runs after initView.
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
		// Drops queued messages so none is handled after release.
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

	/**
	 * Given the normal item id it checks pickOn, and given the high id it checks pickOff, each
	 * time unchecking the other; other ids change nothing.
	 */
	void selectVolumeMode(int profileId) {
		switch (profileId) {
		case R.id.dialog_pick_normal:
			pickOn.setChecked(true);
			pickOff.setChecked(false);
			break;
		case R.id.dialog_pick_high:
			pickOn.setChecked(false);
			pickOff.setChecked(true);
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
	public void onTextThirdQ(String msg, String subDid, String result) {
		// Case-insensitive match on deviceMac; a null deviceMac never matches, so nothing is
		// forwarded.
		if (subDid != null && subDid.equalsIgnoreCase(deviceMac)) {
			Message mes = handler.obtainMessage(254);
			mes.obj = result;
			mes.sendToTarget();
		}
	}

	@Override
	public void onSwitchState(String msg, String did, com.sn.vhome.model.device.SwitchState type, String subDid) {

	}

	@Override
	public void onSwitchStateDetail(String msg, String did, com.sn.vhome.model.device.SwitchState type, String subDid, String value) {

	}

	@Override
	public void onVideoQuality(String msg, String did, VideoQuality quality) {

	}

	@Override
	public void onTextThirdR(String msg, String did, String subDid) {

	}

	@Override
	public void onRecordMode(String msg, String did, RecordMode mode) {

	}

	@Override
	public void onCodeD(String msg, String subDid, int percent) {
		// Sends only a signal; the percent value is not passed on.
		if (subDid != null && subDid.equalsIgnoreCase(deviceMac)) {
			handler.sendEmptyMessage(255);
		}
	}

	@Override
	public void onCodeE(String msg, String did, int db) {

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
