/*
 * Keeps the strategy pager's dot indicators, title and data loading in step with the selected
 * page. It also turns a manual drag into a single one-page jump.
 */
package com.sn.vhome.ui.main;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.RosterStrategyRecord;

class PageChangeListener2 implements OnPageChangeListener {
    /**
     * Set when a drag starts and cleared after one jump or when scrolling goes idle, so each drag
     * moves at most one page.
     */
    private boolean dragging;
    final MainStrategyFragment owner;
    /**
     * The pixel offset first seen in the current drag; -1 means none has been recorded yet.
     */
    private int lastOffset;
    private int scrollState;

    PageChangeListener2(MainStrategyFragment owner) {
        this.owner = owner;
        this.dragging = false;
        this.scrollState = 0;
        this.lastOffset = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (state == 1) {
            this.dragging = true;
            this.lastOffset = -1;
        } else if (state == 0) {
            this.dragging = false;
        }
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // States 1 and 0 are the ViewPager dragging and idle states. Example: offsets 120 then 80
        // give next=true and move to the index before the current one, while 120 then 160 move to
        // the index after it.
        if (this.scrollState == 1 && this.dragging) {
            if (this.lastOffset < 0) {
                this.lastOffset = positionOffsetPixels;
            } else if (this.lastOffset == positionOffsetPixels) {
                this.lastOffset = positionOffsetPixels;
            } else {
                boolean next = this.lastOffset > positionOffsetPixels;
                this.dragging = false;
                int curr = this.owner.viewPager.getCurrentItem();
                this.owner.viewPager.setCurrentItem(next ? curr - 1 : curr + 1);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int i = this.owner.dotViews.size();
        for (int start = 0; start < i; start++) {
            if (start == position) {
                this.owner.dotViews.get(start).setImageResource(R.drawable.page_dot_select_1);
            } else {
                this.owner.dotViews.get(start).setImageResource(R.drawable.page_dot_unselect_1);
            }
        }
        if (position < this.owner.rosterRecords.size()) {
            RosterStrategyRecord record = this.owner.rosterRecords.get(position);
            this.owner.setTitleTag4(record.getGwName());
        }
        // A page whose adapter entry has no strategies yet triggers a load for the current item.
        if (!this.owner.pagerAdapter.hasStrategies(position)) {
            this.owner.handleCurrentItem(true);
        }
    }
}
