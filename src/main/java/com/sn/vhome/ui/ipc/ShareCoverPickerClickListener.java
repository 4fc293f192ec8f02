/*
 * Opens the avatar menu dialog from the share cover preview for a result with request code 0xf0,
 * so the reply comes back tagged with that code.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.gateway.DialogAvatarManagerMenu;

class ShareCoverPickerClickListener implements View.OnClickListener {
	final IpcShareCoverPreview preview;

	ShareCoverPickerClickListener(IpcShareCoverPreview pre) {
		this.preview = pre;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.preview, DialogAvatarManagerMenu.class);
		this.preview.startActivityForResult(intent, 0xf0);
	}

}
