/*
 * Routes the panel's action button by edit mode: edit and add save the record, view opens
 * ArkKeyMenu for a result with request code 252, and pick does nothing.
 */
package com.sn.vhome.ui.sn.arc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.sn.arc.arcfloatactivity.ArkKeyMenu;

class ArcInitPanelClickListener implements View.OnClickListener {
	final ArcInitPanel panel;

	ArcInitPanelClickListener(ArcInitPanel activity){
		panel = activity;
	}
	@Override
	public void onClick(View v) {
		switch (panel.mode) {
		case edit:
		case add:
			panel.submitRecord();// 保存操作
			break;
		case view:
			// 导航列表
			Intent intent = new Intent(panel, ArkKeyMenu.class);
			panel.startActivityForResult(intent, 252);
			break;
		default:
			break;
		}		

	}
}
