/*
 * Routes a long press on a strategy grid cell to the adapter's ResActionListener, like the tap
 * path. It returns true even with no listener, so the long press is consumed and no ordinary click
 * follows it.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

class ResItemLongClickListener implements View.OnLongClickListener {
    final RoomStrategyGridAdapter owner;
    final ResRecord record;

    ResItemLongClickListener(RoomStrategyGridAdapter adapter, ResRecord r) {
        this.owner = adapter;
        this.record = r;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onResLongClick(v, this.owner.nid, this.owner.did, this.record);
        }
        return true;
    }
}
