/*
 * Back-button handler for the title bar that finishes the PictureViewActivity set through
 * setActivity, which must be called before any tap.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class TitleLeftClickListener implements OnLeftButtonClickListener {
	final PictureViewFragment fragment;

	TitleLeftClickListener(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftBtnClick(View view) {
		this.fragment.activity.finish();
	}
}
