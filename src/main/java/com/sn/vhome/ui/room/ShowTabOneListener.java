package com.sn.vhome.ui.room;

import android.view.View;

/**
 * Opens binding for slot 1 without changing the mode.
 */
class ShowTabOneListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ShowTabOneListener(RoomSettings paramRoomSettings) {
        roomSettings = paramRoomSettings;
    }

    public void onClick(View paramView) {
        this.roomSettings.addBind(1);
    }
}
