/*
 * Returns the share type picked on the dialog's wheel to the caller as a RESULT_OK intent, then
 * closes the dialog.
 */
package com.sn.vhome.ui.ipc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ShareTypeConfirmListener implements View.OnClickListener {
	final DialogIpcSetShareType shareTypeDialog;
	
	ShareTypeConfirmListener(DialogIpcSetShareType shareTypeDialog) {
		this.shareTypeDialog = shareTypeDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The value is taken from the wheel adapter at the current index and stored under the
		// share_type key, which the caller reads.
		intent.putExtra("share_type", shareTypeDialog.wheel.getAdapter()
				.getItemValue(shareTypeDialog.wheel
						.getCurrentItem()));
		shareTypeDialog.setResult(Activity.RESULT_OK, intent);
		shareTypeDialog.finish();
	}
}
