/*
 * Forwards a click on one background grid item to the adapter's item click listener. It passes the
 * position and BackgroundType captured at bind time, and does nothing when no listener is set.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;

class RoomBgClickListener implements View.OnClickListener {
    final RoomBgAdapter adapter;
    final int position;
    final BackgroundType room;

    RoomBgClickListener(RoomBgAdapter adapter, int position, BackgroundType room) {
        this.adapter = adapter;
        this.position = position;
        this.room = room;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, position, room);
        }
    }
}
