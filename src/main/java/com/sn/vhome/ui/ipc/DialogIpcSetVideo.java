/*
 * Shows a three-way video quality picker (normal, SD, HD) for one camera sub-device, pre-checking
 * the quality in the ChannelSettings passed through IntentKey extras. handleIntent must run before
 * initView, which reads deviceClassRecord; initView then guarantees it is non-null. From loadData
 * until release the activity listens on the shared EventDispatcher. It forwards quality and
 * server-sid events for its own device to VideoSettingsHandler and ignores every other
 * DeviceStatusListener callback. Item clicks are handled by VideoQualityClickListener.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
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

public class DialogIpcSetVideo extends com.sn.vhome.ui.base.PlainBaseActivity implements DeviceStatusListener {

	private EventDispatcher service = EventDispatcher.getInstance();
	private ItemPickLayout pickNormal, pickHd, pickSd;
	/**
	 * Settings received from the caller, or an empty instance after initView if none was passed.
	 */
	ChannelSettings deviceClassRecord;
	String nid;
	String did;
	String subDid;
	private int type;

	/**
	 * Message 0 carries a VideoQuality and message 1 carries a server sid, both posted by the
	 * callbacks below.
	 */
	Handler handler = new VideoSettingsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getLayoutId() {
        return R.layout.dialog_ipc_set_video_pick;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		did = getIntent().getStringExtra(IntentKey.did.getKey());
		subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
		// 11 is used when the caller sends no type.
		type = getIntent().getIntExtra(IntentKey.type.getKey(), 11);
		deviceClassRecord = (ChannelSettings) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());

	}

	@Override
	public void initView() {
		pickNormal = (ItemPickLayout) findViewById(R.id.dialog_pick_normal);
		pickHd = (ItemPickLayout) findViewById(R.id.dialog_pick_hd);
		pickSd = (ItemPickLayout) findViewById(R.id.dialog_pick_sd);
		ItemPickLayout timeoutchoose = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);

		VideoQualityClickListener listener = new VideoQualityClickListener(this);
		pickNormal.setOnClickListener(listener);
		pickHd.setOnClickListener(listener);
		pickSd.setOnClickListener(listener);
		timeoutchoose.setOnClickListener(listener);

		// CIF checks normal, D1 checks SD and HD checks HD; a null or any other quality leaves all
		// three items unchecked.
		if (deviceClassRecord != null && deviceClassRecord.getQuality() != null) {
			if (deviceClassRecord.getQuality() == VideoQuality.CIF) {
				selectVideoQuality(R.id.dialog_pick_normal);
			} else if (deviceClassRecord.getQuality() == VideoQuality.D1) {
				selectVideoQuality(R.id.dialog_pick_sd);
			} else if (deviceClassRecord.getQuality() == VideoQuality.HD) {
				selectVideoQuality(R.id.dialog_pick_hd);
			}
		}
		if (deviceClassRecord == null) {
			deviceClassRecord = new ChannelSettings();
		}

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		service.unregister(this);
		// Removes queued messages so the handler does not act after release.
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
	 * Checks the item for the given view id and unchecks the other two; unrecognised ids change
	 * nothing.
	 */
	void selectVideoQuality(int profileId) {
		switch (profileId) {
		case R.id.dialog_pick_normal:
			pickHd.setChecked(false);
			pickNormal.setChecked(true);
			pickSd.setChecked(false);
			break;
		case R.id.dialog_pick_sd:
			pickHd.setChecked(false);
			pickNormal.setChecked(false);
			pickSd.setChecked(true);
			break;
		case R.id.dialog_pick_hd:
			pickHd.setChecked(true);
			pickNormal.setChecked(false);
			pickSd.setChecked(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDefenceState(String msg, String did, String subDid, DefenceMode mode, RecordState state) {
		
	}

	@Override
	public void onTextThirdP(String msg, String did, String sn) {
		
	}

	@Override
	public void onDeviceStatus(String msg, String did, DeviceStatus status) {
		
	}

	@Override
	public void onTextThirdQ(String msg, String did, String phone) {
		
	}

	@Override
	public void onSwitchState(String msg, String did, SwitchState type, String subDid) {

	}

	@Override
	public void onSwitchStateDetail(String msg, String did, SwitchState type, String subDid, String value) {

	}

	@Override
	public void onVideoQuality(String msg, String did, VideoQuality quality) {
		// The first argument is matched against did and the second against subDid,
		// case-insensitively. For example, msg "gw1" and did "cam1" pass only when this dialog was
		// opened with did "gw1" and subDid "cam1".
		if (msg != null && did != null && msg.equalsIgnoreCase(this.did) && did.equalsIgnoreCase(this.subDid)) {
			Message mes = handler.obtainMessage(0);
			mes.obj = quality;
			mes.sendToTarget();
		}
	}

	@Override
	public void onTextThirdR(String msg, String did, String subDid) {
		
	}

	@Override
	public void onRecordMode(String msg, String did, RecordMode mode) {
		
	}

	@Override
	public void onCodeD(String msg, String did, int percent) {
		
	}

	@Override
	public void onCodeE(String msg, String did, int db) {
		
	}

	@Override
	public void onTextThirdS(String msg, String did, String videoserverSid) {
		// Applies the same did and subDid filter as onVideoQuality before handing the sid to the
		// handler.
		if (msg != null && did != null && msg.equalsIgnoreCase(this.did) && did.equalsIgnoreCase(this.subDid)) {
			Message mes = handler.obtainMessage(1);
			mes.obj = videoserverSid;
			mes.sendToTarget();
		}
	}

	@Override
	public void onTextThirdE(String text, String a, String b) {
	}

	@Override
	public void onTextThirdT(String text, String a, String b) {
	}
}
