/*
 * Treats any swipe refresh, in either direction, as a reconnect by calling onConnected on the room
 * settings.
 */
package com.sn.vhome.ui.room;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class RefreshListener implements SwipyRefreshListener {
    final RoomSettings roomSettings;

    RefreshListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onRefresh(SwipyRefreshDirection direction) {
        this.roomSettings.onConnected();
    }
}
