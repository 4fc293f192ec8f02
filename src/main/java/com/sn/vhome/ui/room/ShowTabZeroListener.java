/*
 * Calls addBind with 0 and leaves the current edit mode unchanged.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class ShowTabZeroListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ShowTabZeroListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.addBind(0);
    }
}
