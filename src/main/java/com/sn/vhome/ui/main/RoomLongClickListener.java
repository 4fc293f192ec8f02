/*
 * A per-row long-press handler for room rows. It forwards the press, with the adapter's nid, did
 * and type, the room's floor id and the room, to the adapter's listener when one is set.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.RoomRecord;

class RoomLongClickListener implements View.OnLongClickListener {
    final FloorRoomAdapter adapter;
    final RoomRecord room;

    RoomLongClickListener(FloorRoomAdapter adapter, RoomRecord room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onRoomLongClick(v, this.adapter.nid, this.adapter.did, this.adapter.type,this.room.getFloorId(), this.room);
        }
        // Returning true consumes the long press even with no listener, so no normal click follows
        // it.
        return true;
    }
}
