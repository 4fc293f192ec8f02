/*
 * A per-row click handler for room rows. It forwards the tap to FloorRoomAdapter's listener, when
 * one is set, with the adapter's nid, did and type, the room's own floor id and the room.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.RoomRecord;

class RoomClickListener implements View.OnClickListener {
    final FloorRoomAdapter adapter;
    final RoomRecord room;

    RoomClickListener(FloorRoomAdapter adapter, RoomRecord room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            // The adapter's fields are read when the tap happens, not when the row was bound.
            this.adapter.listener.onRoomClick(v, this.adapter.nid, this.adapter.did, this.adapter.type,this.room.getFloorId(), this.room);
        }
    }
}
