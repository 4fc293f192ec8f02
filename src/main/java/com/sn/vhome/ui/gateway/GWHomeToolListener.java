/*
 * Maps taps on the four tool options to GWHome menu actions: alert, user, settings and helper.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

/**
 * 示图主界面功能选项键点击监听器
 */
class GWHomeToolListener implements OnOptionItemClickListener {
    final GWHome home;
    GWHomeToolListener(GWHome home) {
        this.home = home;
    }
    @Override
    public void onOptionItemClick(View v, int position) {
        // A tap rejected by GWHome's click-interval check opens nothing.
        if (!home.checkClickInterval()) return;
        // Position 0 is the first option; any position past 3 falls through without action.
        switch (position) {
            case 0:
                // 告警记录
                home.onMenuItemClicked(GwMenuItem.alert);
                break;
            case 1:
                // 用户管理
                home.onMenuItemClicked(GwMenuItem.user);
                break;
            case 2:
                // 设置
                home.onMenuItemClicked(GwMenuItem.settings);
                break;
            case 3:
                // 帮助
                home.onMenuItemClicked(GwMenuItem.helper);
                break;
        }
    }
}
