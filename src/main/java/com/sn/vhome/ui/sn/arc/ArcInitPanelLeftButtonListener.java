/*
 * Handles the title bar's left button. In edit mode it drops back to view mode without leaving the
 * screen. In add, pick and view modes it closes the panel.
 */
package com.sn.vhome.ui.sn.arc;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class ArcInitPanelLeftButtonListener implements OnLeftButtonClickListener {
	final ArcInitPanel panel;

	ArcInitPanelLeftButtonListener(ArcInitPanel activity){
		panel = activity;
	}
	@Override
	public void onLeftBtnClick(View v) {
		switch (panel.mode) {
		case edit:
			panel.setMode(EditMode.view);

			break;
		case add:
			// 取消编辑
			panel.finish();// 直接退出页面
			break;
		case pick:
		case view:
			panel.finish();
			break;
		default:
			break;
		}		
	}
}
