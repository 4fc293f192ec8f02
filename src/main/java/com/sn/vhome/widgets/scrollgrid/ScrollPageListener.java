/*
 * Adapts the ScrollLayout page-change callback registered in OperateContainer by passing the
 * selected index to setCurPage, which redraws the indicator dots.
 */
package com.sn.vhome.widgets.scrollgrid;

import com.sn.vhome.widgets.IntSelectListener;

class ScrollPageListener implements IntSelectListener {
    final OperateContainer container;
    ScrollPageListener(OperateContainer c) {
        container = c;        
    }
    @Override
    public void onIndexSelected(int page) {
        container.setCurPage(page);
    }
}
