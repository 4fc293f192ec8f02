/*
 * Keeps PanelActivity's page indicator dots and page-tracking fields in step with the ViewPager
 * each time a page is selected.
 */
package com.sn.vhome.ui.scene;

import android.support.v4.view.ViewPager;

public class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PanelActivity activity;
	
	public PanelPageChangeListener(PanelActivity activity) {
		this.activity = activity;
	}

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    	activity.currentPage = activity.viewPager.getCurrentItem();
        // pendingPage holds the previously selected position. Its dot is set selected and the new
        // position's dot unselected, then pendingPage moves to the new position. pendingPage must
        // therefore be a valid index into dotViews before the first selection.
        activity.dotViews.get(activity.pendingPage).setSelected(true);
        activity.dotViews.get(position).setSelected(false);
        activity.pendingPage=position;
    }
};
