/*
 * Shows a form for titling and starting a live stream on one device and sub-device, whose ids
 * arrive in the launching intent along with an optional orientation. The title is validated,
 * wrapped in a LiveStream with an aspect ratio, and handed to nexusService.createLive while the
 * controls are disabled and a progress dialog shows. Between loadData and release the activity is
 * registered with the ModelHub singleton. While registered, device-added events for the same did
 * and subDid are posted as messages 255 or 254, which reach LiveCreateHandler through its message
 * queue. Every way of closing the screen reports RESULT_OK.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.model.device.AspectRatio;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.DeviceCallback;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

/**
 * 创建直播对话框界面
 */
@Deprecated
public class DialogLiveCreate extends PlainBaseActivity implements
		View.OnClickListener, DeviceCallback {

	/**
	 * Shared ModelHub instance; this activity is added in loadData and removed in release, so
	 * callbacks only arrive between those two calls.
	 */
	private ModelHub liveManager = ModelHub.getInstance();

	private String nid;

	private String did;

	private String subDid;

	/**
	 * Stays null unless the intent carries an orientation extra, and submitLive then falls back to
	 * the 5x4 ratio.
	 */
	private String orientation;

	private EditText titleEdit;

	private Button liveButton;

	private int shareType;

	LinearLayout shareToWxLayout;
	LinearLayout shareToFriendLayout;

	/**
	 * Both flags are filled in once by initListeners; friendSupported can only become true when
	 * wxInstalled is true, and onClick checks wxInstalled first.
	 */
	boolean wxInstalled = false;
	boolean friendSupported = false;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_live_create;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		did = getIntent().getStringExtra(IntentKey.did.getKey());
		subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
		if (getIntent().hasExtra(IntentKey.orientation.getKey())) {
			orientation = getIntent().getStringExtra(IntentKey.orientation.getKey());
		}
		// Falls back to 11 when the intent has no type extra.
		shareType = getIntent().getIntExtra(IntentKey.type.getKey(), 11);

	}

	/**
	 * Ids are compared case-insensitively with the ones from the intent; eventNid and the device
	 * are ignored, and a null eventDid or eventSubDid never matches. A match posts an empty
	 * message 255.
	 */
	public void onDeviceAdded(String eventNid, String eventDid,
			String eventSubDid, LiveStream device) {
		if (eventDid != null && eventSubDid != null
				&& eventDid.equalsIgnoreCase(did)
				&& eventSubDid.equalsIgnoreCase(subDid)) {
			handler.obtainMessage(255).sendToTarget();
		}
	}

	/**
	 * Uses the same matching as onDeviceAdded, but posts message 254 with the tag as its obj.
	 */
	public void onDeviceAddedTagged(String eventNid, String eventDid,
			String eventSubDid, LiveStream device, String tag) {
		if (eventDid != null && eventSubDid != null
				&& eventDid.equalsIgnoreCase(did)
				&& eventSubDid.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(254);
			msg.obj = tag;
			msg.sendToTarget();
		}

	}

	/**
	 * The remaining DeviceCallback events are accepted and ignored.
	 */
	public void onDeviceUpdated(String eventNid, String eventDid,
			String eventSubDid, String deviceName) {

	}

	public void onDeviceRemoved(String eventNid, String eventDid,
			String eventSubDid, LiveStream device) {

	}

	public void onDeviceRemovedTagged(String eventNid, String eventDid,
			String eventSubDid, String tag) {

	}

	public void onDeviceRemovedFull(String eventNid, String eventDid,
			String eventSubDid, String detail, String extra) {

	}

	public void onDevicesRemoved(List<LiveStream> cameraList) {

	}

	public void onDeviceReset(String eventDid) {

	}

	@Override
	public void initView() {

		DialogUtil.setFullWidth(this.getWindow());

		findViewById(R.id.cancel_btn).setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.title_edit);
		liveButton = (Button) findViewById(R.id.live_btn);
		liveButton.setOnClickListener(this);

		shareToWxLayout = (LinearLayout) findViewById(R.id.share_to_wx);
		shareToWxLayout.setOnClickListener(this);

		shareToFriendLayout = (LinearLayout) findViewById(R.id.share_to_friend);
		shareToFriendLayout.setOnClickListener(this);

	}

	@Override
	public void initListeners() {

		// Queried once, so installing WeChat while the dialog is open is not noticed until the
		// dialog is created again.
		if (WeChatShare.getInstance(app).isWxInstalled()) {
			wxInstalled = true;
			if (WeChatShare.getInstance(app).isFriendSupported()) {
				friendSupported = true;
			}
		}

	}

	@Override
	public void release() {
		// Unregistering first stops new events; clearing the handler then drops messages already
		// queued, so none is handled after release.
		liveManager.unregister(this);
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void loadData() {
		liveManager.register(this);
	}

	/**
	 * Locks the title and all buttons while a create request is pending; in this class only
	 * submitLive calls it, passing false.
	 */
	void setButtonsEnabled(boolean enabled) {
		titleEdit.setEnabled(enabled);
		liveButton.setEnabled(enabled);
		shareToWxLayout.setEnabled(enabled);
		shareToFriendLayout.setEnabled(enabled);
	}

	private void submitLive() {
		// 检查输入的数据是否合格
		String name = titleEdit.getText().toString();
		// Checks run in order and stop at the first failure: empty, longer than 20 UTF-16 chars
		// (the same 20 fills the message placeholder), then not printable per TextHelper. A
		// 21-character title is rejected by the length check before the printable check runs.
		if (name.equals("")) {// 名称为空
			showToast(R.string.share_live_title_toast_null);
			return;
		} else if (name.length() > 20) {// 名称过长
			this.showToastText(String.format(
					this.getString(R.string.share_live_title_toast_length_too_long),
					20));
			return;
		} else if (!TextHelper.isPrintableText(name)) {// 非法字符
			showToast(R.string.share_live_title_toast_illegal);
			return;
		}
		LiveStream live = new LiveStream();
		if (orientation != null) {
			live.setRatio(orientation);
		} else {
			live.setRatio(AspectRatio.Ratio5X4.getValue());
		}
		live.setTitle(name);

		// With no nexusService the request is skipped without a message and the controls stay
		// enabled, so the user can tap again.
		if (nexusService != null) {
			setButtonsEnabled(false);
			nexusService.createLive(nid, did, subDid, live);
			showProgressDialog();
		}

	}

	@Override
	public void finish() {
		// RESULT_OK is set on every finish, including the cancel button, so the caller cannot tell
		// a cancel from a create by the result code.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK as well, matching finish.
		setResult(RESULT_OK);
		super.onBackPressed();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_btn:
			finish();
			return;
		case R.id.live_btn:
			submitLive();
			return;
		case R.id.share_to_wx:
			if (!wxInstalled) {
				showToast(R.string.share_wx_error_not_found);
			} else {
				// Toggles this target and clears the other, so at most one share target is
				// selected at a time.
				shareToWxLayout
						.setSelected(shareToWxLayout.isSelected() ? false
								: true);
				shareToFriendLayout.setSelected(false);
			}
			return;
		case R.id.share_to_friend:
			// The friend target needs both an installed WeChat and friend support; a missing
			// WeChat is reported first.
			if (!wxInstalled) {
				showToast(R.string.share_wx_error_not_found);
			} else if (!friendSupported) {
				showToast(R.string.share_wx_error_low_version);
			} else {
				shareToFriendLayout.setSelected(shareToFriendLayout
						.isSelected() ? false : true);
				shareToWxLayout.setSelected(false);
			}
			return;
		}

	}

	// 消息
	private Handler handler = new LiveCreateHandler(this);

}
