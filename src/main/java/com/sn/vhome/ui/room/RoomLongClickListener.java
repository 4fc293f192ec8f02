/*
 * In edit mode, marks a long press on a room element as the start of a drag and vibrates.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class RoomLongClickListener implements View.OnLongClickListener {
    final RoomActivity activity;

    RoomLongClickListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.elementLayout.isEditMode()) {
            activity.elementLayout.setIsLongPressed(true);
            activity.vibrate3();
        }
        // Returns true even outside edit mode, so the long press is consumed and no ordinary click
        // follows.
        return true;
    }
}
