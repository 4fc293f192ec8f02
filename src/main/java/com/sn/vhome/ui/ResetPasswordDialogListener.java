/*
 * Dialog listener for the RegByMobile screen: the left button switches the form into
 * password-reset mode, and the right one leaves for login with the typed mobile number. Checkbox
 * and cancel events are ignored.
 */
package com.sn.vhome.ui;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.widgets.PromptListener;

class ResetPasswordDialogListener implements PromptListener {

	final RegByMobile owner;

	ResetPasswordDialogListener(RegByMobile mobile) {
		this.owner = mobile;
	}

	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		// The flag is set before the labels change, so the form's next submit is treated as a
		// reset.
		this.owner.forgetPassword = true;
		this.owner.getTitleBar().setTitleTag(this.owner.getString(R.string.reset_password));
		
		this.owner.passwordInput.setHint(this.owner.getString(R.string.fill_new_password));// "填写新密码"
		this.owner.nextButton.setText(this.owner.getString(R.string.finish));
	}

	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		this.owner.goToLogin(this.owner.mobileInput.getText().toString());
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean ischeck) {
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {

	}
}
