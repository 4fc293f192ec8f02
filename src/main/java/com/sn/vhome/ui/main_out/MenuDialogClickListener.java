/*
 * Turns taps in DialogLiveListMenu into result codes and closes the dialog: watch gives 254,
 * setting 255 and delete 253. Cancel closes it without setting a result, and other ids are
 * ignored.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.ClickListener;

class MenuDialogClickListener implements ClickListener {

	final DialogLiveListMenu dialog;

	MenuDialogClickListener(DialogLiveListMenu dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_pick_watch:
			dialog.setResult(254);
			dialog.finish();
			break;
		case R.id.dialog_pick_setting:
			dialog.setResult(255);
			dialog.finish();
			break;
		case R.id.dialog_pick_delete:
			dialog.setResult(253);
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
