/*
 * Both methods have default bodies, so a listener overriding neither ignores refreshes, and one
 * overriding onRefresh bypasses onSwipe.
 */
package com.sn.vhome.widgets.swipy;

/**
 * Told when the user pulls a SwipyRefreshLayout far enough; the direction is the edge pulled
 * from. Listeners implement onRefresh, or onSwipe, which onRefresh passes on to.
 */
public interface SwipyRefreshListener {

    default void onRefresh(SwipyRefreshDirection direction) {
        onSwipe(direction);
    }

    default void onSwipe(SwipyRefreshDirection direction) {
    }
}
