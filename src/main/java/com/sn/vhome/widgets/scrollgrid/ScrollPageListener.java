package com.sn.vhome.widgets.scrollgrid;

/**
 * Keeps the dot indicator in step with the current scroll page.
 */
class ScrollPageListener implements PageListener {
    final OperateContainer container;
    ScrollPageListener(OperateContainer c) {
        container = c;        
    }
    @Override
    public void onPageChanged(int page) {
        container.setCurPage(page);
    }
}
