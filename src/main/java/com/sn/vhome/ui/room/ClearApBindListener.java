/*
 * Removes the AP binding from the edited room record, then redraws that area and its tag. It marks
 * the settings modified, so leaving edit mode asks for confirmation first.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class ClearApBindListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ClearApBindListener(RoomSettings activity) {
        this.roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.editRecord.setBindApRes(null);
        this.roomSettings.refreshApArea();
        this.roomSettings.refreshApAreaTag();
        this.roomSettings.modified = true;
    }
}
