/*
 * Handles cover upload results for the share cover preview: success shows a toast and closes the
 * screen, and failure restores the previous image and shows obj as text when it is a String.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class ShareCoverPreviewHandler extends Handler {

	final IpcShareCoverPreview preview;
	
	ShareCoverPreviewHandler(IpcShareCoverPreview pre) {
		this.preview = pre;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 43521://上传封面成功
			this.preview.dismissProgressDialog();
			this.preview.showToast(R.string.share_cover_set_success);
			this.preview.finish();
			break;
		case 43522://上传封面失败
			this.preview.dismissProgressDialog();
			this.preview.revertBitmap();
			if (msg.obj != null && msg.obj instanceof String) {
				this.preview.showToastText((String) msg.obj);
			}
			break;
		}
	}

}
