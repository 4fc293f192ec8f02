/*
 * Holds the position and item of one page bind and passes them to the pager's current itemListener
 * when the page button is clicked; with no listener, or another view id, the click is ignored.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;

class PageButtonListener implements View.OnClickListener {
    private Object item;
    private int position;
	final IpcPagerAdapter pager;
    
    public PageButtonListener (IpcPagerAdapter pager,int position, Object item) {
		this.pager = pager;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (pager.itemListener != null) {
            switch(view.getId()) {
            case R.id.page_btn:
            	pager.itemListener.onItemAction(view, position, item);
                break;
            default:
                break;
            }
        }
    }
}
