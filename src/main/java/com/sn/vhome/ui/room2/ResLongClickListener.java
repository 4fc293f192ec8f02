/*
 * Forwards a long press on a resource cell to the adapter's listener, in the same way as
 * ResClickListener.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

class ResLongClickListener implements View.OnLongClickListener {
    final RoomGridAdapter adapter;
    final ResRecord item;

    ResLongClickListener(RoomGridAdapter roomGridAdapter, ResRecord resRecord) {
        this.adapter = roomGridAdapter;
        this.item = resRecord;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onResLongClick(view, this.adapter.floorId, this.adapter.roomId, this.item);
        }
        // Returning true consumes the long press even when no listener is set, so Android does not
        // also deliver a click.
        return true;
    }
}
