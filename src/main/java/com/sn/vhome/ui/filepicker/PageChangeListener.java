/*
 * Only page selection acts. The scroll callbacks are empty, so the index text and the buttons
 * change only when a page becomes selected, not during a drag.
 */
package com.sn.vhome.ui.filepicker;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page index text and the previous/next buttons in step with the shown device page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NEWifiScanActivity activity;

    PageChangeListener(NEWifiScanActivity neWifiScanActivity) {
        this.activity = neWifiScanActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Both updates take the same position; the index text is set before the buttons.
        activity.updatePageIndex(position);
        activity.updateButtons(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
