/*
 * Switches the room settings into edit mode, then calls addBind with 1, so the bind step runs with
 * edit mode already set.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

class EditAndShowTabOneOnlyListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    EditAndShowTabOneOnlyListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.setMode(EditMode.edit);
        this.roomSettings.addBind(1);
    }
}
