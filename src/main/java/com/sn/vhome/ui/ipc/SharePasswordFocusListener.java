/*
 * Switches the share password field between a visible, editable form and a masked form as it gains
 * and loses focus. A fixed placeholder of eight asterisks stands in for an existing password.
 */
package com.sn.vhome.ui.ipc;

import android.text.InputType;
import android.view.View;

import com.sn.vhome.R;

/**
 * 分享密码框的焦点变化事件
 *
 */
class SharePasswordFocusListener implements View.OnFocusChangeListener {

	final IpcShareInfo info;

	SharePasswordFocusListener(IpcShareInfo inf) {
		this.info = inf;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// In edit mode the field is only disabled.
		if (this.info.pageMode == ShareViewMode.edit) {
			this.info.sharePwdEdit.setEnabled(false);
		} else {
			String password = this.info.sharePwdEdit.getText().toString();
			// Nothing changes unless password protection is checked.
			if (this.info.sharePwdCheck.isChecked()) {
				this.info.sharePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// Whenever the field still holds the placeholder, it is cleared and shows the
				// empty-password hint.
				if (password != null && password.equals("********")) {
					this.info.sharePwdEdit.setText("");
					this.info.sharePwdEdit.setHint(R.string.share_pwd_hind_empty);
					this.info.sharePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else if (!hasFocus && this.info.encrypted && (password == null || "".equals(password.trim()))) {
					this.info.sharePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					this.info.sharePwdEdit.setText("********");
				} else if (!hasFocus && password != null && !"".equals(password.trim())) {
					this.info.sharePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		}
	}

}
