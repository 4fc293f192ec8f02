/*
 * Back button handler for the title bar; it finishes the whole hosting activity rather than
 * leaving only the fragment.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class TitleBackListener implements OnLeftButtonClickListener {
	final LiveHallFragment owner;

	TitleBackListener(LiveHallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftBtnClick(View arg0) {
		owner.getActivity().finish();
	}
}
