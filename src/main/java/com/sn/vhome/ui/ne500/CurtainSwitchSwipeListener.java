/*
 * Swipe-refresh listener for the curtain switch screen whose only action, for any direction, is
 * dismissing that screen's dialog.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class CurtainSwitchSwipeListener implements SwipyRefreshListener {

    final SensorCurtainSwitch sensorCurtainSwitch;

    CurtainSwitchSwipeListener(SensorCurtainSwitch curtainSwitch) {
        this.sensorCurtainSwitch = curtainSwitch;
    }

    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        sensorCurtainSwitch.dismissDialog();
    }
}
