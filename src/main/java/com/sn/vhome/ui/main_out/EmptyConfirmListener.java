package com.sn.vhome.ui.main_out;

import com.sn.vhome.widgets.menu.MenuListener;

/**
 * Side menu listener that ignores both expand and collapse.
 */
class EmptyConfirmListener implements MenuListener {
    final Main2 activity;

    EmptyConfirmListener(Main2 main) {
        this.activity = main;
    }

    @Override
    public void onExpand() {
    }

    @Override
    public void onCollapse() {
    }
}
