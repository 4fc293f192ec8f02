/*
 * Screen for asking to join a device. It reads the device's JID, name, invite code and type from
 * the launching intent, draws the device's default avatar, and then asks the bound service whether
 * an application is still allowed today. Remote-type devices get a plain add button, while other
 * devices also get an optional note. Submitting calls requestJoin. The device's replies arrive
 * through the switch callbacks, which check the sender against deviceJid and post
 * MSG_INVITE_RESULT or MSG_INVITE_NOTICE to the handler instead of touching views directly.
 */
package com.sn.vhome.ui.conversation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.SwitchListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.ImageToastDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;

/**
 * 申请加入设备的界面
 */
public class ApplyToJoin extends TitleBarActivity implements View.OnClickListener, SwitchListener {

	/**
	 * Shared dispatcher. loadData registers this screen and release unregisters it, so the switch
	 * callbacks only arrive between those two calls.
	 */
	private EventDispatcher5 mEventManager = EventDispatcher5.getInstance();

	private String deviceJid;

	private String deviceName;

	Handler handler = new ApplyToJoinHandler(this);
	private TextView nameView;
	private TextView messageView;
	private CircleImageView avatarView;
	private Button actionButton;

	private String inviteCode;
	private int deviceType;

	private LinearLayout editLayout;
	private EditText editText;

	@Override
	public int getKey5() {
		return R.layout.activity_obain_auth;
	}

	@Override
	public void handleIntent(Intent intent) {
		deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
		deviceName = getIntent().getStringExtra("vhome.data.device.name");
		inviteCode = getIntent().getStringExtra("vhome.data.card.invite");
		// The type defaults to 1 when the extra is absent. It drives the avatar, the remote-type
		// check and the type sent with the join request.
		deviceType = getIntent().getIntExtra("vhome.data.device.type", 1);
	}

	/**
	 * Handler message codes: RESULT carries the Boolean canApply in obj, and NOTICE carries the
	 * device's message string.
	 */
	public static final int MSG_INVITE_RESULT = 0;
	public static final int MSG_INVITE_NOTICE = 1;

	@Override
	public void onSwitchChanged(final String from, final String message) {
		// Events from any other device are dropped. A null sender is rejected before equals is
		// called, so it cannot throw.
		if (from != null && from.equals(deviceJid)) {
			Message msg = handler.obtainMessage(MSG_INVITE_NOTICE);
			msg.obj = message;
			msg.sendToTarget();
		}
	}

	@Override
	public void onSwitchStateChanged(String from, String confirm, boolean canApply) {
		if (from != null && from.equals(deviceJid)) {
			Message msg = handler.obtainMessage(MSG_INVITE_RESULT);
			msg.obj = canApply;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initListeners() {
		// Reads actionButton and editLayout, so the view setup in exitOnDoubleBack must already
		// have run. Both views start INVISIBLE and are only revealed when applying is allowed. A
		// refusal instead shows the error dialog saying an application was already submitted
		// today.
		if (nexusService != null) {
			boolean canApply = nexusService.canApplyToJoin(deviceJid);
			if (canApply) {
				if (DeviceCapabilityUtils.isRemoteTypeCode(this.deviceType)) {
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setText(R.string.add);
				} else {
					actionButton.setVisibility(View.VISIBLE);
					editLayout.setVisibility(View.VISIBLE);
				}
			} else {
				this.showResultDialog(false, getString(R.string.today_has_submitted_add));
			}
		} else {
			showToast(R.string.params_error);
		}
	}

	@Override
	public void release() {
		mEventManager.unregister(this);
		// Drops any queued MSG_INVITE_* messages so none is handled after the screen is torn down.
		handler.removeCallbacksAndMessages(null);
		if (resultDialog != null && resultDialog.isShowing()) {
			resultDialog.dismiss();
		}
		resultDialog = null;
	}

	@Override
	public void loadData() {
		mEventManager.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		String customTitle = getIntent().getStringExtra("vhome.data.title");
		nameView = (TextView) findViewById(R.id.obain_auth_name);
		messageView = (TextView) findViewById(R.id.obain_auth_message);
		avatarView = (CircleImageView) findViewById(R.id.obain_auth_img);
		actionButton = (Button) findViewById(R.id.obain_auth_btn);
		actionButton.setOnClickListener(this);
		getTitleBar().setTitleAndShowBack(getString(R.string.invite), true);
		editLayout = (LinearLayout) findViewById(R.id.apply_to_join_edit_layout);
		editText = (EditText) findViewById(R.id.apply_to_join_edit);

		if (customTitle != null && !customTitle.equals("")) {
			getTitleBar().setTitleTag(customTitle);
		}
		resultDialog = new ImageToastDialog(this, R.style.DefaultDialogStyle);

		actionButton.setText(R.string.apply_for_join);
		nameView.setText(deviceName);

		avatarView.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(deviceType, BorderStyle.bigNoBorder));
		avatarView.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(this.getApplicationContext(), deviceType));
		avatarView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(deviceType));

		// Kept hidden until initListeners learns from the service whether applying is allowed.
		actionButton.setVisibility(View.INVISIBLE);
		editLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * canShow only chooses between the tick and error icons. The call does nothing once release
	 * has cleared the dialog.
	 */
	void showResultDialog(boolean canShow, String info) {
		if (resultDialog != null) {
			if (canShow) {
				resultDialog.setImageResource(R.drawable.icon_tick);
			} else {
				resultDialog.setImageResource(R.drawable.icon_error);
			}
			resultDialog.setMessage(info);
			resultDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if(!checkClickInterval()){
			return;
		}
		switch (v.getId()) {
		case R.id.obain_auth_btn:
			if (nexusService != null) {
				String inviteInfo = null;
				if (!DeviceCapabilityUtils.isRemoteTypeCode(this.deviceType)) {
					inviteInfo = editText.getText().toString();
					// The note is optional, so an empty string passes both checks. More than 30
					// characters, or any non-printable character, stops the submit with a toast.
					// Remote-type devices send a null note.
					if (inviteInfo.length() > 30) {
						showToast(R.string.apply_to_jion_prompt_too_long);
						return;
					}
					if (inviteInfo.length() > 0 && !TextHelper.isPrintableText(inviteInfo)) {
						showToast(R.string.contain_illegal_char);
						return;
					}
				}
				int code = nexusService.requestJoin(deviceJid, null, inviteCode, deviceType, inviteInfo);
				// The progress indicator appears only when the code is not an offline code, but
				// the code is passed to showTaskFailure either way.
				if (!DeviceCapabilityUtils.isOfflineCode(code)) {
					this.showProgress(R.string.submiting_application);
				} 
				this.showTaskFailure(code);
				break;
			}
		}

	}

	private ImageToastDialog resultDialog;

}
