package com.sn.vhome.ui.room;

import android.view.View;

/**
 * Opens binding for slot 0 without changing the mode.
 */
class SelectTabZeroListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    SelectTabZeroListener(RoomSettings paramRoomSettings) {
        roomSettings = paramRoomSettings;
    }

    public void onClick(View paramView) {
        this.roomSettings.addBind(0);
    }
}
