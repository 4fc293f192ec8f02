/*
 * Routes a tap on a strategy grid cell to the grid adapter's ResActionListener, reading the
 * adapter's nid and did at click time rather than when the cell was bound.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

class ResItemClickListener implements View.OnClickListener {
    final RoomStrategyGridAdapter owner;
    final ResRecord record;

    ResItemClickListener(RoomStrategyGridAdapter adapter, ResRecord r) {
        this.owner = adapter;
        this.record = r;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onResClick(v, this.owner.nid, this.owner.did, this.record);
        }
    }
}
