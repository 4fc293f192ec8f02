/*
 * Confirms a cover choice by returning the selected ResRecord and the picker's position to the
 * caller and closing the picker, or shows a prompt when no cover is selected.
 */
package com.sn.vhome.ui.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.ResRecord;

class CoverConfirmListener implements View.OnClickListener {

	final DialogRoomCoverPick pick;
	final String defaultCover;

	CoverConfirmListener(DialogRoomCoverPick pick, String defaultCover) {
		this.pick = pick;
		this.defaultCover = defaultCover;
	}

	@Override
	public void onClick(View v) {
		ResRecord record = pick.adapter.getSelectedRecord();
		// defaultCover is used only as the prompt text here, not as a fallback cover, and the
		// picker stays open.
		if (record == null) {
			// 提示，选择封面
			pick.showToastText(defaultCover);
		} else {
			Intent data = new Intent();
			data.putExtra(IntentKey.position.getKey(), pick.position);
			// 封面存放到record中了
			data.putExtra(IntentKey.classRecord.getKey(), record);
			pick.setResult(Activity.RESULT_OK, data);
			pick.finish();
		}
	}
}
