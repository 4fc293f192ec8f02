/*
 * Handles taps in the room background dialog by marking the tapped background type's key as
 * selected in the dialog's adapter.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.ui.callback.ItemClickListener;

class BackgroundTypeListener implements ItemClickListener {

	final DialogRoomBg dialog;

	BackgroundTypeListener(DialogRoomBg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(View v, int p, Object data) {

		BackgroundType bgType = (BackgroundType) data;
		// A tap on AutoCustom changes nothing, so the previous selection stays.
		if (bgType == BackgroundType.AutoCustom) {
			//自动获取未实现
		} else {
			// 设置列表显示
			dialog.adapter.setSelectedKey(bgType.getKey());
		}
	}

}
