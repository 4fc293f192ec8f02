/*
 * Passes each newly selected ViewPager page index to AddIpcActivity.updatePage; scroll offsets and
 * scroll state changes are ignored, so updates come only on selection, not while dragging.
 */
package com.sn.vhome.ui.ne500;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新页码和按钮
 */
class IpcPageChangeListener implements ViewPager.OnPageChangeListener {
	final AddIpcActivity activity;

	IpcPageChangeListener(AddIpcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updatePage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
