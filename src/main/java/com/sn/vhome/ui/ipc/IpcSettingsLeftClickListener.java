/*
 * Handles the left button click by finishing the IpcSettings activity it was built with, which
 * closes that screen.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

/**
 * 左边按钮点击事件监听器
 */
class IpcSettingsLeftClickListener implements OnLeftButtonClickListener {

	final IpcSettings settings;
	
	IpcSettingsLeftClickListener(IpcSettings set) {
		this.settings = set;
	}
	
	@Override
	public void onLeftBtnClick(View view) {
		this.settings.finish();
	}

}
