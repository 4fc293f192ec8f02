/*
 * Watches ViewPager drags to preload the neighbouring room page in the direction the user starts
 * dragging. On each page selection it highlights the matching indicator dot and sets the room
 * title. The drag logic uses three fields shared across callbacks: scrollState from the state
 * callback, a one-shot dragging flag, and the last pixel offset seen.
 */
package com.sn.vhome.ui.room2;

import android.support.v4.view.ViewPager;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.RoomRecord;

/**
 * Listening for room page changes
 */
class RoomPageChangeListener implements ViewPager.OnPageChangeListener {
    final Room2Activity activity;
    /**
     * True from the start of a drag until the first offset change triggers a preload, so each drag
     * preloads at most one page.
     */
    private boolean dragging;
    private int scrollState;
    //记录上一页移动的位移
    private int lastOffset;

    RoomPageChangeListener(Room2Activity room2Activity) {
        this.activity = room2Activity;
        dragging = false;
        scrollState = 0;
        // -1 means no offset has been recorded yet for the current drag.
        lastOffset = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        // 1 and 0 are ViewPager's dragging and idle states. A new drag re-arms preloading and
        // forgets the old offset.
        if (state==1){
            dragging = true;
            lastOffset = -1;
        }else if(state==0){
            dragging = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Offsets are only tracked while the finger is down, not during settling.
        if (this.scrollState == 1) {
            if (dragging) {
                // The first callback of a drag only records the starting offset.
                if (lastOffset < 0) {
                    lastOffset = positionOffsetPixels;
                } else {
                    if (lastOffset != positionOffsetPixels) {
                        // A shrinking offset means the drag moves toward the previous page. For
                        // example, going from 120 to 80 loads current-1, and going from 120 to 150
                        // loads current+1.
                        boolean turnBack = lastOffset > positionOffsetPixels;
                        dragging = false;
                        int currentIndex = activity.viewPager.getCurrentItem();
                        int tempIndex ;
                        if(turnBack){
                            tempIndex = currentIndex-1;
                        }else{
                            tempIndex = currentIndex+1;
                        }
                        // tempIndex can be -1 or past the last page; loadPage receives it as is.
                        activity.roomAdapter.loadPage(tempIndex);
                    }
                }
                lastOffset = positionOffsetPixels;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes one dot per page: the dot at position is set to selected and every other dot to
        // unselected.
        int total = activity.dotViews.size();
        for (int i = 0; i < total; i++) {
            if (i==position){
                activity.dotViews.get(i).setImageResource(R.drawable.page_dot_select_1);
            }else{
                activity.dotViews.get(i).setImageResource(R.drawable.page_dot_unselect_1);
            }
        }
        // The title is only set when rooms has an entry for this page.
        if (position<activity.rooms.size()) {
            RoomRecord room = activity.rooms.get(position);
            activity.setTitleTag3(activity.buildRoomTitle(room));
        }
    }
};
