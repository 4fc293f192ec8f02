/*
 * A pull-to-refresh in either direction calls loadLogs; the direction is not used.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class TreeLoggingRefreshListener implements SwipyRefreshListener {
    final DeviceTreeLogging activity;
    TreeLoggingRefreshListener(DeviceTreeLogging activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        activity.loadLogs();
    }
}
