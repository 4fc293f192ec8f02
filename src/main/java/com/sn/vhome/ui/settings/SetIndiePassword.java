/*
 * Screen that sets an independent password: the user types it twice and submit checks it before
 * passing it to nexusService.setIndiePassword. Device events from DeviceEventHub arrive through
 * the SyncListener callbacks between registration in loadData and release. The reset and added
 * callbacks only post messages 0 and 1 to SetPasswordHandler, and the added one carries the id.
 * submit reads the fields bound in exitOnDoubleBack, which also adds the title-bar confirm button
 * that triggers it.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.SyncListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

/**
 * 设置独立密码
 */
public class SetIndiePassword extends TitleBarActivity implements SyncListener {

	
	private EditText newPassword;
	private EditText confirmPassword;
	private TextView hintText;
	private DeviceEventHub eventHub = DeviceEventHub.getInstance();
	/**
	 * Receives the what-0 and what-1 messages posted by the callbacks below; release empties its
	 * queue.
	 */
	private Handler handler = new SetPasswordHandler(this);
	@Override
	public int getKey5() {
		return R.layout.activity_set_indie_pwd;
	}

	@Override
	public void onActionReset() {
		Message message = handler.obtainMessage(0);
		message.sendToTarget();
	}
	@Override
	public void handleIntent(Intent intent) {
		
	}

	@Override
	public void onActionUpdated(String devId) {
		
	}
	
	@Override
	public void onActionAdded(String id) {
		Message message = handler.obtainMessage(1);
		message.obj = id;
		message.sendToTarget();
	}
	@Override
	public void onActionRemoved(String type) {
		
	}
	
	
	
	@Override
	protected void exitOnDoubleBack() {
		// The views are looked up here, so submit can only run after this method has bound
		// them.
		hintText = (TextView) this.findViewById(R.id.reset_remind);
		newPassword = (EditText) this.findViewById(R.id.reset_input);
		confirmPassword = (EditText) this.findViewById(R.id.reset_input_again);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.gw_rename_rule);

			confirmPassword.setVisibility(View.VISIBLE); // 密码类型重置密码需要输两遍密码
			newPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		getTitleBar().setTitleText(getString(R.string.set_password_title), true);
		getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new SetPasswordClickListener(this));

	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void loadData() {
		eventHub.register(this);
	}
	
	
	/**
	 * Checks run in this order and stop at the first failure, each with its own toast: empty
	 * field, mismatch, non-printable characters, then TextHelper.isValidUsername on the password.
	 * For example, "abc" and "abd" stop at the mismatch toast. When nexusService is null, nothing
	 * is sent and no feedback appears. An offline code returned by the call shows the failure and
	 * skips the progress dialog.
	 */
	final void submit(){
		String passwordString = newPassword.getText().toString();
		String confirmString = confirmPassword.getText().toString();
		
		if(passwordString == null || confirmString == null
				|| passwordString.equals("") || confirmString.equals("")){
			showToast(R.string.passwd_not_null_please_input);
			return;
		}
		if(!passwordString.equals(confirmString)){
			showToast(R.string.input_two_passwd_unlikeness);
			return;
		}
		
		if(!TextHelper.isPrintableText(passwordString)
				|| !TextHelper.isPrintableText(confirmString)){
			showToast(R.string.input_illegal_char);
			return;
		}
		
		if(!TextHelper.isValidUsername(passwordString)){
			showToastText(getString(R.string.password_format_is_wrong));
			return;
		}

		if(nexusService != null){
			int iRet = nexusService.setIndiePassword(passwordString);
			if(DeviceCapabilityUtils.isOfflineCode(iRet)){
				showTaskFailure(iRet);
				return;
			}
			showProgressDialog();
		}
	}


	@Override
	public void release() {
		eventHub.unregister(this);
		// Drops messages the callbacks queued before unregistering, so none of them reach the
		// handler after release.
		handler.removeCallbacksAndMessages(null);
	}
}
