/*
 * Back button handler for the host list: while the adapter is in edit mode it leaves edit mode,
 * and otherwise it closes the screen.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class HostBackListener implements OnLeftButtonClickListener {
    final ModeHomeHost host;

    HostBackListener(ModeHomeHost h) {
        host = h;
    }

    @Override
    public void onLeftBtnClick(View view) {
        if (host.hostAdapter.isEditMode()) {
            host.setEditMode(false);
        } else {
            host.finish();
        }
    }
}
