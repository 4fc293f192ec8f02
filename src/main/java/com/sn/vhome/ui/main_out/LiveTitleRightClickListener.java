/*
 * Refreshes the visible tab when the title bar refresh button is pressed, as long as the owner's
 * click interval check passes and that tab's fragment implements RefreshCallback.
 */
package com.sn.vhome.ui.main_out;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 主屏标题栏事件监听者
 *
 */
class LiveTitleRightClickListener implements View.OnClickListener {
	
	/**
	 * 所有者
	 */
	final LiveFragment owner;
	
	/**
	 * 构造函数
	 *
	 * @param f LiveFragment
	 */
	LiveTitleRightClickListener(LiveFragment f) {
		owner = f;
	}

	/**
	 * 处理点击事件
     *
	 * @param v View对象
	 */
	@Override
	public void onClick(View v) {
		// refresh.
		if(owner.checkClickInterval()) {
			int curTabIndex = owner.viewPager.getCurrentItem();
			Fragment f = owner.getTabFragment(curTabIndex);
			// A null fragment, or one that is not a RefreshCallback, is skipped.
			if (f != null && f instanceof RefreshCallback) {
				RefreshCallback rc = (RefreshCallback) f;
				rc.refresh();
			}
		}
	}
}
