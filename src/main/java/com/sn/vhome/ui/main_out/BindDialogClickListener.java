/*
 * Turns taps in DialogChanBind into a result code and closes the dialog: update-bind gives 254 and
 * unbind gives 255. Cancel closes it without setting a result, and other view ids are ignored.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.ClickListener;

class BindDialogClickListener implements ClickListener {

	final DialogChanBind dialog;

	BindDialogClickListener(DialogChanBind dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_pick_update_bind:
			dialog.setResult(254);
			dialog.finish();
			break;
		case R.id.dialog_pick_unbind:
			dialog.setResult(255);
			dialog.finish();
			break;
		case R.id.dialog_pick_cancel:
			dialog.finish();
			break;
		default:
			break;

		}

	}
}
