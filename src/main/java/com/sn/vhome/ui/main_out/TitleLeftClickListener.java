/*
 * Handles the left title bar button by calling open(0) on the host activity's side menu, the same
 * SideMenu that HomeFragment uses for its page dots.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class TitleLeftClickListener implements OnLeftButtonClickListener {

    final HomeFragment home;

    TitleLeftClickListener(HomeFragment f) {
        home = f;
    }

    @Override
    public void onLeftBtnClick(View view) {
        home.pageIndicator.open(0);
    }
}
