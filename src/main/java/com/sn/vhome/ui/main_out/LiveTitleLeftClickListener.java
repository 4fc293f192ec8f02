/*
 * Finishes the host activity when the title bar's left button is pressed; LiveFragment.initViews
 * installs it.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LiveTitleLeftClickListener implements OnLeftButtonClickListener {
	
	/**
	 * 所有者
	 */
	final LiveFragment owner;
	
	/**
	 * 构造函数
	 *
	 * @param f LiveFragment
	 */
	LiveTitleLeftClickListener(LiveFragment f) {
		owner = f;
	}

    @Override
    public void onLeftBtnClick(View v) {
    	owner.getActivity().finish();
    }
}
