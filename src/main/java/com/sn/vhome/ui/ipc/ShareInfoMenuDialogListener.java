/*
 * Handles the share menu prompt: row 1 cancels the share, and row 2 saves the form fields and then
 * uploads a pending cropped cover. Other rows only dismiss the prompt.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.protocol.ni.PhotoCategory;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class ShareInfoMenuDialogListener implements PromptListener {

	final IpcShareInfo info;
	
	ShareInfoMenuDialogListener(IpcShareInfo inf) {
		this.info = inf;
	}
	
	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		int position = (Integer) obj;

		switch (position) {
		case 1://取消分享
			if (this.info.nexusService != null && this.info.deviceDid != null && this.info.deviceSubdid != null) {
				int result = this.info.nexusService.cancelShare(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid);
				if (!DeviceCapabilityUtils.isOfflineCode(result)) {
					this.info.showProgress(R.string.processing);
				}
				// The result goes through postDelayedError on the handler rather than
				// showTaskFailure.
				this.info.postDelayedError(this.info.handler, result);
			} else {
				// Missing ids skip the service and post the cancel-failure text as code 65292
				// after 500 ms, which ShareInfoHandler shows as a toast.
				Message message = this.info.handler.obtainMessage(65292);
				message.obj = this.info.getString(R.string.cancel_share_failure);
				this.info.handler.sendMessageDelayed(message, 500);
			}
			break;
		case 2://保存分享
			String infoName = this.info.shareNameEdit.getText().toString();
			String infoDesc = this.info.shareInfoEdit.getText().toString();
			// The password is read only when the password checkbox is ticked; otherwise null is
			// sent along with the unchecked flag.
			String infoPassword = null;
			if (this.info.sharePwdCheck.isChecked()) {
				infoPassword = this.info.sharePwdEdit.getText().toString();
			}

			PhotoCategory categoory = this.info.getSelectedShareType();

			int result = this.info.nexusService.saveShare(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid, 
					infoName, infoDesc, this.info.sharePwdCheck.isChecked(), infoPassword, categoory, null);
			// The saving dialog stays up unless the code is offline.
			this.info.showProgress(R.string.is_saving);
			if (DeviceCapabilityUtils.isOfflineCode(result)) {
				this.info.dismissProgressDialog();
			}
			this.info.showTaskFailure(result);

			// Only a result of 0 continues to the cover step, and the saving dialog is shown again
			// first.
			if (result == 0) {
				this.info.showProgress(R.string.is_saving);
				if (this.info.cropOutputUri != null) {
					//上传封面
					Bitmap coverBitmap = this.info.decodeUriBitmap(this.info.cropOutputUri);
					if (coverBitmap != null) {
						result = this.info.nexusService.uploadShareCover(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid, coverBitmap);
						if (DeviceCapabilityUtils.isOfflineCode(result)) {
						}
						this.info.showTaskFailure(result);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {
	}

}
