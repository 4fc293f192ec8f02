package com.sn.vhome.ui.room;

import android.view.View;

/**
 * Opens binding for slot 2 without changing the mode.
 */
class ShowTabTwoListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ShowTabTwoListener(RoomSettings paramRoomSettings) {
        roomSettings = paramRoomSettings;
    }

    public void onClick(View paramView) {
        this.roomSettings.addBind(2);
    }
}
