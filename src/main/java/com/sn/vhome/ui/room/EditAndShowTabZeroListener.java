package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

/**
 * Switches to edit mode and then opens binding for slot 0.
 */
class EditAndShowTabZeroListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    EditAndShowTabZeroListener(RoomSettings paramRoomSettings) {
        roomSettings = paramRoomSettings;
    }

    public void onClick(View paramView) {
        this.roomSettings.setMode(EditMode.edit);
        this.roomSettings.addBind(0);
    }
}
