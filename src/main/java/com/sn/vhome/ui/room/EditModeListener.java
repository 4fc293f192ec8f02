/*
 * Switches the room settings into edit mode without starting a binding, unlike the EditAndShowTab
 * listeners, which also call addBind.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

class EditModeListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    EditModeListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.setMode(EditMode.edit);
    }
}
