/*
 * Watches MainRoomFragment's home ViewPager. During a drag it works out the direction from the
 * pixel offset and asks the pager adapter to load the neighbouring page ahead of time. When a page
 * is selected, it updates the dot indicator and sets the title to that home's gateway name.
 */
package com.sn.vhome.ui.main;

import android.support.v4.view.ViewPager;

import com.sn.vhome.R;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final MainRoomFragment owner;
    /**
     * Set when a drag starts and cleared once a direction is found, so each drag triggers at most
     * one preload.
     */
    private boolean dragging = false;
    /**
     * Holds the last pixel offset seen in this drag, despite its name; -1 means none has been seen
     * yet.
     */
    private int lastPosition = -1;
    private int scrollState = 0;

    HomePageChangeListener(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int newState) {
        this.scrollState = newState;
        // In ViewPager, 1 is SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE; settling (2) leaves
        // the dragging flag unchanged.
        if (newState == 1) {
            this.dragging = true;
            this.lastPosition = -1;
        } else if (newState == 0) {
            this.dragging = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.scrollState == 1 && this.dragging) {
            if (this.lastPosition < 0) {
                this.lastPosition = positionOffsetPixels;
            } else if (this.lastPosition == positionOffsetPixels) {
                this.lastPosition = positionOffsetPixels;
            } else {
                // The drag direction decides which neighbouring page gets loaded in advance
                boolean reverse = this.lastPosition > positionOffsetPixels;
                // For example, offsets of 120 then 80 mean reverse, so page current-1 is loaded;
                // loadPage ignores a result of -1 or one past the end.
                this.dragging = false;
                int page = this.owner.viewPager.getCurrentItem();
                this.owner.adapter.loadPage(reverse ? page - 1 : page + 1);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int i;
        int size = this.owner.dotViews.size();
        for (i = 0; i < size; i++) {
            if (i == position) {
                this.owner.dotViews.get(i).setImageResource(R.drawable.page_dot_select_1);
            } else {
                this.owner.dotViews.get(i).setImageResource(R.drawable.page_dot_unselect_1);
            }
        }
        // There can be more pages than home records, so the title changes only when a record
        // exists at this position.
        if (position < this.owner.homeRecords.size()) {
            i = position;
            this.owner.updateTitle(this.owner.homeRecords.get(i).getGwName());
        }
    }
}
