/*
 * Lets a swipe refresh reload the records: onRefresh ignores the swipe direction and calls
 * IRRepeaterSelect.onConnected.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class SwipyRefreshAdapter implements SwipyRefreshListener{
    final IRRepeaterSelect activity;
    SwipyRefreshAdapter(IRRepeaterSelect activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        activity.onConnected();
    }
}
