/*
 * Handles the download prompt of the sub message box. The right button closes the dialog and, for
 * a message item, starts downloading its file; the left button only closes the dialog.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.app.Dialog;

import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.widgets.PromptListener;

class SubForwardDialogListener implements PromptListener {
	final SubMessageBox owner;
	
	SubForwardDialogListener(SubMessageBox owner){
		this.owner=owner;
	}
	
	@Override
	public void onRightClick(Dialog dialog, Object data) {
		dialog.dismiss();
		// Any other data type just closes the dialog without a download.
		if (data instanceof DetailItem) {
			DetailItem detail = (DetailItem) data;
			NetworkManager.getInstance(owner.nexusService)
					.downloadFile(owner.conversationId,detail.path, detail.ext, false);
		}
	}

	@Override
	public void onLeftClick(Dialog dialog, Object data) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object data) {
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
	}

}
