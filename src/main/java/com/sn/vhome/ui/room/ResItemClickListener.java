/*
 * Forwards a room settings row click to RoomSettingsAdapter's item click listener, with the
 * position and resource record captured at bind time.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

class ResItemClickListener implements View.OnClickListener {
    final RoomSettingsAdapter adapter;
    final int position;
    final ResRecord record;

    ResItemClickListener(RoomSettingsAdapter adapter, int position,
                         ResRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    /**
     * The click is ignored when no listener is set.
     */
    public void onClick(View v) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(v, this.position, this.record);
    }
}
