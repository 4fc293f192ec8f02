/*
 * Calls addBind with 2 and leaves the current edit mode unchanged.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class ShowTabTwoListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ShowTabTwoListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.addBind(2);
    }
}
