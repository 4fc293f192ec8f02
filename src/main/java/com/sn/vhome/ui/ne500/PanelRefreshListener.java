/*
 * Answers a swipe-to-refresh gesture in either direction by calling panel.dismissDialog. The
 * direction argument is not used.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class PanelRefreshListener implements SwipyRefreshListener {

    final SensorSwitchPanel panel;

    PanelRefreshListener(SensorSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        panel.dismissDialog();
    }
}
