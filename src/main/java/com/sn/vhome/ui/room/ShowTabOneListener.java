/*
 * Calls addBind with 1 and leaves the current edit mode unchanged.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class ShowTabOneListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ShowTabOneListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.addBind(1);
    }
}
