/*
 * Passes a tap on the title bar's refresh button to the fragment, refreshing only the shown
 * gateway.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainRoomFragment fragment;

    RefreshClickListener(MainRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestRefresh();
    }
}
