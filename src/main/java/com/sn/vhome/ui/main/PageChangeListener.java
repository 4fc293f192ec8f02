/*
 * Watches drags on the HomeFragment's pager to load the page the user is heading toward, and
 * updates the dots and title when a page is selected. onPageScrollStateChanged records the state
 * and arms a one-shot flag at each new drag; onPageScrolled compares successive pixel offsets
 * during that drag and, at the first change, asks the adapter to load the neighbouring page.
 */
package com.sn.vhome.ui.main;

import android.support.v4.view.ViewPager;

import com.sn.vhome.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFragment owner;

    private boolean userScrolling;

    private int scrollState;
    
    private int lastOffset;

    PageChangeListener(HomeFragment owner) {
        this.owner = owner;
        this.userScrolling = false;
        this.scrollState = android.support.v4.view.ViewPager.SCROLL_STATE_IDLE;
        this.lastOffset  = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if(state == android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING){
            userScrolling = true;
            lastOffset = -1;
        } else if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
            userScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int newPosition, float offset, int offsetPixels) {

        if( scrollState == android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING
            && userScrolling ) {
            // The first callback of a drag only records a baseline; equal offsets give no
            // direction, so the decision waits for an offset that differs.
            if ( lastOffset < 0 ){
                lastOffset = offsetPixels;
            } else if( lastOffset == offsetPixels ) {
                lastOffset = offsetPixels;
            } else {
                // a shrinking offset means the drag goes toward the previous page
                boolean dir =  lastOffset > offsetPixels;
                // Cleared so each drag loads only one neighbour; the next DRAGGING state arms it
                // again.
                userScrolling = false;
                int index = owner.pager.getCurrentItem();
                // The target index can become -1 or go past the last page; loadPage ignores an
                // index outside the pages.
                index += (dir) ? -1 : 1;
                owner.adapter.loadPage(index);
            }
        }

    }

    @Override
    public void onPageSelected(int index) {
        
        int len = owner.dots.size();
        for (int i = 0; i < len; i++) {
            if (i == index) {
                owner.dots.get(i).setImageResource(R.drawable.page_dot_select_1);
            }
            else {
                owner.dots.get(i).setImageResource(R.drawable.page_dot_unselect_1);
            }
        }
        
        // Dots and home records can differ in count, so the title is set only when a record exists
        // at the index.
        if (index < owner.homeRecords.size()) {
            owner.setTitle(owner.homeRecords.get(index).getGwName());
        }
    }
}
