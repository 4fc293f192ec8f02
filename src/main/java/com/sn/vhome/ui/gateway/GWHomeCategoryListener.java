/*
 * Maps taps on the four category options to GWHome menu actions: host, ipc, media and score.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

/**
 * 示图主界面选项键点击监听器
 */
class GWHomeCategoryListener implements OnOptionItemClickListener {
    final GWHome home;
    GWHomeCategoryListener(GWHome home) {
        this.home = home;
    }
    @Override
    public void onOptionItemClick(View v, int position) {
        // Returns early when GWHome's click-interval check fails, so nothing is opened for that
        // tap.
        if (!home.checkClickInterval()) return;
        // Positions outside 0 to 3 match no case and are ignored.
        switch (position) {
            case 0:
                // 主机
                home.onMenuItemClicked(GwMenuItem.host);
                break;
            case 1:
                // 监控
                home.onMenuItemClicked(GwMenuItem.ipc);
                break;
            case 2:
                // 影音
                home.onMenuItemClicked(GwMenuItem.media);
                break;
            case 3:
                // 积分场景
                home.onMenuItemClicked(GwMenuItem.score);
                break;
        }
    }
}
