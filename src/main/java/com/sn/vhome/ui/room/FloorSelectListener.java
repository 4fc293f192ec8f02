package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.callback.ItemClickListener;

/**
 * Marks the clicked floor icon as selected. The item payload must be an Integer.
 */
class FloorSelectListener implements ItemClickListener {
    final AddFloor addFloor;

    FloorSelectListener(AddFloor paramAddFloor) {
        addFloor = paramAddFloor;
    }

    public void onItemClick(View paramView, int paramInt, Object paramObject) {
        this.addFloor.adapter.setSelectedIcon(((Integer) paramObject).intValue());
    }
}
