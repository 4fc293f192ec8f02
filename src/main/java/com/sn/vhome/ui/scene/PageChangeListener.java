/*
 * Reacts to page changes in the favorites pager by recording the shown page as
 * activity.selectedGroup, moving the page-dot highlight, and swapping the learn-more view and the
 * cancel button on the last page.
 */
package com.sn.vhome.ui.scene;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The listener to manage page states and page related UI changes.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	final FavoriteActivity activity;

	public PageChangeListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		activity.selectedGroup = activity.viewPager.getCurrentItem();
		final int currentIndex = activity.pageDots.size();
		// In this code a dot whose selected state is false marks the current page, so the old
		// page's dot is set to true and the new page's dot to false.
		if (currentIndex != activity.currentPage) {
			activity.pageDots.get(activity.currentPage).setSelected(true);
			activity.pageDots.get(pageIndex).setSelected(false);
			activity.currentPage = pageIndex;
			if (activity.pageDots.size() - 1 == pageIndex) {
				activity.learnMoreView.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the cancel button's space in the layout, while GONE removes
				// learnMoreView's space.
				activity.cancelButton.setVisibility(View.INVISIBLE);
			} else {
				activity.learnMoreView.setVisibility(View.GONE);
				activity.cancelButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
