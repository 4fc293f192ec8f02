package com.sn.vhome.ui.room;

import android.view.View;

/**
 * Opens binding for slot 0 without changing the mode.
 */
class ShowTabZeroListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ShowTabZeroListener(RoomSettings paramRoomSettings) {
        roomSettings = paramRoomSettings;
    }

    public void onClick(View paramView) {
        this.roomSettings.addBind(0);
    }
}
