/*
 * Forwards a tap on a resource cell to the adapter's ResActionListener, if set, with the resource
 * captured at bind time and the adapter's floorId and roomId read at tap time.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

class ResClickListener implements View.OnClickListener {
    final RoomGridAdapter adapter;
    final ResRecord item;

    ResClickListener(RoomGridAdapter roomGridAdapter, ResRecord resRecord) {
        this.adapter = roomGridAdapter;
        this.item = resRecord;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onResClick(view, this.adapter.floorId, this.adapter.roomId, this.item);
        }
    }
}
