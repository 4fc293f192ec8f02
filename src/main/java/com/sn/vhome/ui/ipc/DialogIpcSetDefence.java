/*
 * Shows a single-choice list of recording and defence modes for one camera channel, pre-checking
 * the mode carried in the launching intent. handleIntent must run before initView, which reads the
 * ChannelSettings and deviceMac that it stores. initView then stamps deviceMac onto the settings
 * as their sub-device id so later callbacks can be matched. Between loadData and release the
 * activity is registered with the shared EventDispatcher, and matching media-settings events are
 * handed to DefenceHandler as messages. Clicks on the items go to DefencePickListener.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogIpcSetDefence extends com.sn.vhome.ui.base.PlainBaseActivity implements MediaEventListener {

	/**
	 * Shared dispatcher instance; loadData and release must both use it so the registration is
	 * undone.
	 */
	private EventDispatcher service = EventDispatcher.getInstance();

	private ItemPickLayout pickRecord, pickClose, pickAlarm, pickArecord,
			pickArecordAlarm;
	/**
	 * Settings received from the caller, or a fresh instance when none was passed; after initView
	 * it is non-null and its sub-device id equals deviceMac.
	 */
	ChannelSettings device;
	String deviceJid;
	String deviceDid;
	String deviceMac;
	private int deviceType;

	/**
	 * Receives message 0 carrying a ChannelSettings and message 1 carrying a record channel sid
	 * from the media callbacks below.
	 */
	Handler handler = new DefenceHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.dialog_ipc_set_defence_pick;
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
		// Falls back to 11 when the caller supplied no device type.
		deviceType = getIntent().getIntExtra(
				"vhome.data.device.type",
				11);
	}

	@Override
	public void initView() {
		pickRecord = (ItemPickLayout) findViewById(R.id.dialog_pick_record);
		pickClose = (ItemPickLayout) findViewById(R.id.dialog_pick_close);
		pickAlarm = (ItemPickLayout) findViewById(R.id.dialog_pick_alarm);
		pickArecord = (ItemPickLayout) findViewById(R.id.dialog_pick_arecord);
		pickArecordAlarm = (ItemPickLayout) findViewById(R.id.dialog_pick_arecordalarm);
		ItemPickLayout timeoutchoose = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);

		DefencePickListener listener = new DefencePickListener(this);
		pickRecord.setOnClickListener(listener);
		pickClose.setOnClickListener(listener);
		pickAlarm.setOnClickListener(listener);
		pickArecord.setOnClickListener(listener);
		pickArecordAlarm.setOnClickListener(listener);
		timeoutchoose.setOnClickListener(listener);

		// A null mode, or Shoot, leaves every item unchecked.
		if (device != null && device.getMode() != null
				&& device.getMode() != RecordMode.Shoot) {
			if (device.getMode() == RecordMode.Record) {
				selectDefenceMode(R.id.dialog_pick_record);
			} else if (device.getMode() == RecordMode.None) {
				selectDefenceMode(R.id.dialog_pick_close);
			} else if (device.getMode() == RecordMode.Alarm) {
				selectDefenceMode(R.id.dialog_pick_alarm);
			} else if (device.getMode() == RecordMode.Arecord) {
				selectDefenceMode(R.id.dialog_pick_arecord);
			} else if (device.getMode() == RecordMode.Arecordalarm) {
				selectDefenceMode(R.id.dialog_pick_arecordalarm);
			} else if (device.getMode() == RecordMode.Shoot) {
			}
		}

		// Replaced with an empty settings object so the callbacks' device != null checks pass and
		// setSubDid has a target.
		if (device == null) {
			device = new ChannelSettings();
		}
		// The callbacks match incoming channels on this sub-device id; with a null deviceMac,
		// equalsIgnoreCase(null) returns false, so no event is forwarded.
		device.setSubDid(deviceMac);

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		service.unregister(this);
		// Drops queued messages so none is processed after the dialog is released.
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
	 * Checks exactly the item whose view id is given and unchecks the other four; an unknown id
	 * changes nothing. Example: dialog_pick_alarm leaves only pickAlarm checked.
	 */
	void selectDefenceMode(int recordMode) {
		switch (recordMode) {
		case R.id.dialog_pick_close:
			pickRecord.setChecked(false);
			pickClose.setChecked(true);
			pickAlarm.setChecked(false);
			pickArecord.setChecked(false);
			pickArecordAlarm.setChecked(false);
			break;
		case R.id.dialog_pick_record:
			pickRecord.setChecked(true);
			pickClose.setChecked(false);
			pickAlarm.setChecked(false);
			pickArecord.setChecked(false);
			pickArecordAlarm.setChecked(false);
			break;
		case R.id.dialog_pick_alarm:
			pickRecord.setChecked(false);
			pickClose.setChecked(false);
			pickAlarm.setChecked(true);
			pickArecord.setChecked(false);
			pickArecordAlarm.setChecked(false);
			break;
		case R.id.dialog_pick_arecord:
			pickRecord.setChecked(false);
			pickClose.setChecked(false);
			pickAlarm.setChecked(false);
			pickArecord.setChecked(true);
			pickArecordAlarm.setChecked(false);
			break;
		case R.id.dialog_pick_arecordalarm:
			pickRecord.setChecked(false);
			pickClose.setChecked(false);
			pickAlarm.setChecked(false);
			pickArecord.setChecked(false);
			pickArecordAlarm.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Only a 4095 result for request 4095 is passed on: this dialog returns 4095 to its own
		// caller and closes, while any other result keeps it open.
		case 4095:
			if (resultCode == 4095) {
				setResult(4095);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMediaSettings(String msg, ChannelSettings channel) {
		// The ids are compared case-insensitively, so an incoming "AA:BB" matches a stored
		// "aa:bb".
		if (channel != null && channel.getSubDid() != null && device != null
				&& channel.getSubDid().equalsIgnoreCase(device.getSubDid())) {
			Message mes = handler.obtainMessage(0);
			mes.obj = channel;
			mes.sendToTarget();
		}
	}

	@Override
	public void onMediaSettingsTagged(String msg, ChannelSettings channel, String recordChannelSid) {
		if (channel != null && channel.getSubDid() != null && device != null
				&& channel.getSubDid().equalsIgnoreCase(device.getSubDid())) {
			Message mes = handler.obtainMessage(1);
			mes.obj = recordChannelSid;
			mes.sendToTarget();
		}
	}

	@Override
	public void onDefenceFetchFailed(String msg, String did, String name) {

	}

	@Override
	public void onChannelSettings(String msg, String did, ChannelSettings channelSetting) {

	}

}
