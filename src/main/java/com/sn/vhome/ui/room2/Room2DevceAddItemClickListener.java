/*
 * Marks the tapped room as selected in roomAdapter, which rebinds only if it differs from the
 * current choice; nothing is saved until Room2DevceAddSaveListener runs.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.callback.ItemClickListener;

class Room2DevceAddItemClickListener implements ItemClickListener {
    final Room2DevceAdd activity;

    Room2DevceAddItemClickListener(Room2DevceAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, Object obj) {
        RoomRecord roomRecord = (RoomRecord) obj;
        this.activity.roomAdapter.selectRoom(roomRecord.getFloorId(), roomRecord.getRoomId());
    }
}
