/*
 * On confirm, returns the adapter's selected background key to the caller as a RESULT_OK extra and
 * closes the dialog.
 */
package com.sn.vhome.ui.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class ConfirmClickListener implements View.OnClickListener {

	final DialogRoomBg dialog;

	ConfirmClickListener(DialogRoomBg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 获取列表选中的背景样式图片名称
		String bgName = dialog.adapter.getSelectedKey();
		// With nothing selected the click is ignored and the dialog stays open.
		if (bgName != null) {
			Intent data = new Intent();
			data.putExtra(IntentKey.data.getKey(), bgName);
			dialog.setResult(Activity.RESULT_OK, data);
			dialog.finish();
		}
	}

}
