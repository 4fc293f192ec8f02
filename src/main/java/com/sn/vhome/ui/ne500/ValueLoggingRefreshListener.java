/*
 * A pull-to-refresh in either direction reloads through requestCurrentRecords(true, true); the
 * direction is not used.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class ValueLoggingRefreshListener implements SwipyRefreshListener {
    final DeviceValueLogging activity;
    ValueLoggingRefreshListener(DeviceValueLogging activity){
        this.activity = activity;
    }
    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        activity.requestCurrentRecords(true, true);
    }
}
