/*
 * A per-row click handler that FloorRoomAdapter creates for a floor row. It forwards the tap, with
 * the adapter's nid and did and this floor, to the adapter's HomeItemListener when one is set.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;

class FloorClickListener implements View.OnClickListener {
    final FloorRoomAdapter adapter;
    final FloorRecord floor;

    FloorClickListener(FloorRoomAdapter adapter, FloorRecord floor) {
        this.adapter = adapter;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            // The adapter's listener, nid and did are read when the tap happens, so later setter
            // calls on the adapter take effect for rows already shown.
            this.adapter.listener.onFloorClick(v, this.adapter.nid, this.adapter.did, this.floor);
        }
    }
}
