/*
 * Back-button handler for FileSelect: it always closes the screen, and first marks the result as
 * cancelled when an upload is still under way.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.app.Activity;
import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

/**
* <i>点击回退按钮回调</i>
 */
class LeftButtonClickListener implements OnLeftButtonClickListener {
	final FileSelect fileSelect;
	
	LeftButtonClickListener(FileSelect activity){
		this.fileSelect=activity;
	}

	@Override
	public void onLeftBtnClick(
			View view) {
		if (fileSelect.uploading) {
			// 正在上传中
			fileSelect.setResult(Activity.RESULT_CANCELED);
		}
		fileSelect.finish();
	}

}
