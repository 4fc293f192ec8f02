/*
 * On a pull-to-refresh in any direction, calls applyWifiConfig, refreshStatus and queryWifiConfig
 * on GWSettings, in that order.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class GWSettingsRefreshListener implements SwipyRefreshListener {
    final GWSettings settings;

    GWSettingsRefreshListener(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        settings.applyWifiConfig();
        settings.refreshStatus();
        settings.queryWifiConfig();
    }
}
