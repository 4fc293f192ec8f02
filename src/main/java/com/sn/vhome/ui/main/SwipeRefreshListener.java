/*
 * Swipe refresh listener that reloads the current pager item on a swipe in either direction. It
 * makes the same call as the reload button.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class SwipeRefreshListener implements SwipyRefreshListener {
    final MainStrategyFragment owner;

    SwipeRefreshListener(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipe(SwipyRefreshDirection direction) {
        this.owner.handleCurrentItem(false);
    }
}
