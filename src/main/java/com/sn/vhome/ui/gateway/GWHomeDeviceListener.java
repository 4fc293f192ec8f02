/*
 * Maps taps on the four device options to GWHome menu actions: host, ipc, sensor and linkage.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

/**
 * 响应条目点击的监听器
 */
class GWHomeDeviceListener implements OnOptionItemClickListener {
    final GWHome home;
    GWHomeDeviceListener(GWHome home) {
        this.home = home;
    }
    @Override
    public void onOptionItemClick(View v, int position) {
        // Same click-interval guard as the other option listeners; a rejected tap does nothing.
        if (!home.checkClickInterval()) return;
        switch (position) {
            case 0:
                // 主机
                home.onMenuItemClicked(GwMenuItem.host);
                break;
            case 1:
                // 监控
                home.onMenuItemClicked(GwMenuItem.ipc);
                break;
            // Unlike the category row, positions 2 and 3 here open sensor and linkage, and any
            // other position is ignored.
            case 2:
                // 安防
                home.onMenuItemClicked(GwMenuItem.sensor);
                break;
            case 3:
                // 联动
                home.onMenuItemClicked(GwMenuItem.linkage);
                break;
        }
    }
}
