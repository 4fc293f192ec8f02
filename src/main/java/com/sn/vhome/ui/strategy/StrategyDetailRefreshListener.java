/*
 * Reloads the strategy detail on a pull-to-refresh by calling the owner's onConnected; the
 * direction is ignored.
 */
package com.sn.vhome.ui.strategy;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class StrategyDetailRefreshListener implements SwipyRefreshListener {
    final StrategyDetail owner;

    StrategyDetailRefreshListener(StrategyDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(SwipyRefreshDirection direction) {
        owner.onConnected();
    }
}
