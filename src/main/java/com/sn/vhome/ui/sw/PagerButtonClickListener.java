package com.sn.vhome.ui.sw;

import android.view.View;

import com.sn.vhome.R;

/**
 * Sends the pager button tap with the position and item captured when the view was last bound.
 */
class PagerButtonClickListener implements View.OnClickListener {
	
	final SwPagerAdapter pager;
    private int position;
    private Object item;

    public PagerButtonClickListener(SwPagerAdapter swPager, int position, Object item) {
    	this.pager = swPager;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped.
        if (pager.itemListener != null) {
            switch (v.getId()) {
            case R.id.page_btn:
                pager.itemListener.onItemAction(v, position, item);
                break;
            default:
                break;
            }
        }
    }
}
