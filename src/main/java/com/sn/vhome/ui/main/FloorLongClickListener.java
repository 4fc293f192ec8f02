/*
 * A per-row long-press handler for floor rows in FloorRoomAdapter. It forwards the press, with the
 * adapter's current nid and did and this floor, to the adapter's listener when one is set.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;

class FloorLongClickListener implements View.OnLongClickListener {
    final FloorRoomAdapter adapter;
    final FloorRecord floor;

    FloorLongClickListener(FloorRoomAdapter adapter, FloorRecord floor) {
        this.adapter = adapter;
        this.floor = floor;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onFloorLongClick(v, this.adapter.nid, this.adapter.did, this.floor);
        }
        // Returning true consumes the long press even when there is no listener, so Android does
        // not also deliver a normal click afterwards.
        return true;
    }
}
