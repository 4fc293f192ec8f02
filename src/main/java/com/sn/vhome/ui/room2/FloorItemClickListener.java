/*
 * Forwards a tap on a floor cell to the adapter's item click listener, passing the position and
 * floor record captured when the cell was bound. If no listener is set, nothing happens.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;

class FloorItemClickListener implements View.OnClickListener {
    final FloorAdapter adapter;
    final FloorRecord item;
    final int position;

    FloorItemClickListener(FloorAdapter floorAdapter, int position, FloorRecord item) {
        this.adapter = floorAdapter;
        this.position = position;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(v, this.position, this.item);
        }
    }
}
