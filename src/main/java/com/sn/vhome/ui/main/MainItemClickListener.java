/*
 * One listener exists per main tab button, and a click switches Main to the tab index carried by
 * its MainTab.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.ui.mode.MainTab;

class MainItemClickListener implements View.OnClickListener{
    final Main main;
    final MainTab item;

    MainItemClickListener(Main main, MainTab item) {
        this.main = main;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        main.switchTab(item.getTabIndex());
    }
}
