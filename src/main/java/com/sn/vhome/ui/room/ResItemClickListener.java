package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

/**
 * Forwards a row click to the adapter's listener with the row's position and record. With no
 * listener set, the click has no effect.
 */
class ResItemClickListener implements View.OnClickListener {
    final RoomSettingsAdapter adapter;
    final int position;
    final ResRecord record;

    ResItemClickListener(RoomSettingsAdapter paramRoomSettingsAdapter, int paramInt,
                         ResRecord paramResRecord) {
        this.adapter = paramRoomSettingsAdapter;
        this.position = paramInt;
        this.record = paramResRecord;
    }

    public void onClick(View paramView) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(paramView, this.position, this.record);
    }
}
