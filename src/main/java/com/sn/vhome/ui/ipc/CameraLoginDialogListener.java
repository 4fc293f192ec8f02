/*
 * Handles the camera login dialog's buttons. The right button checks the typed account and
 * password and, if both are non-empty printable text, asks the home screen to apply the change for
 * the dialog's ItemInfo; if not, a toast is shown and the dialog stays open.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.DialogClickListener;

class CameraLoginDialogListener implements DialogClickListener {

	final IpcHome home;

	CameraLoginDialogListener(IpcHome home) {
		this.home = home;
	}

	@Override
	public void onRightClick(Dialog dialog, View v, Object item) {
		if (home.nexusService != null) {
			if (item != null && item instanceof ItemInfo) {

				String username = home.accountEdit.getText().toString();
				String password = home.pwdEdit.getText().toString();

				if (username.equals("") || password.equals("")) {// 用户名或密码为空
					home.showToast(R.string.third_camera_username_null);
					return;
				}
				if (!TextHelper.isPrintableText(username)
						|| !TextHelper.isPrintableText(password)) {
					home.showToast(R.string.third_camera_username_illegal);
					return;
				}
				ItemInfo itemInfo = (ItemInfo) item;
				home.requestChange(itemInfo.name, username, password);

			}
		}

		// Also reached when the service is null or the item is not an ItemInfo, so those cases
		// close the dialog without a request.
		dialog.dismiss();
	}

	@Override
	public void onLeftClick(Dialog dialog, View v, Object item) {

		dialog.dismiss();
	}
}
