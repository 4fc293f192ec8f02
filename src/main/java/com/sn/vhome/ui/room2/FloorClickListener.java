/*
 * Forwards a click on one floor grid cell to the adapter's item click listener, with the position
 * and room record captured at creation; nothing happens while that listener is null.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.RoomRecord;

class FloorClickListener implements View.OnClickListener {
    final FloorGridAdapter owner;
    final RoomRecord room;
    final int position;

    FloorClickListener(FloorGridAdapter adapter, int position, RoomRecord r) {
        this.owner = adapter;
        this.position = position;
        this.room = r;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(v, this.position, this.room);
        }
    }
}
