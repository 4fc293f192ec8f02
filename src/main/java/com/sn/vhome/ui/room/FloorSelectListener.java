/*
 * Passes the clicked floor icon to AddFloor's adapter as the selected icon. The data must be a
 * non-null Integer, or the cast or the unboxing throws.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.callback.ItemClickListener;

class FloorSelectListener implements ItemClickListener {
    final AddFloor addFloor;

    FloorSelectListener(AddFloor activity) {
        addFloor = activity;
    }

    public void onItemClick(View v, int position, Object data) {
        this.addFloor.adapter.setSelectedIcon(((Integer) data).intValue());
    }
}
