/*
 * Removes the image binding from the edited room record, then redraws the image area and its tag.
 * It marks the settings modified, so leaving edit mode prompts first.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class ResetImageBindListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ResetImageBindListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.editRecord.setBindImageRes(null);
        this.roomSettings.refreshImageArea();
        this.roomSettings.refreshImageAreaTag();
        this.roomSettings.modified = true;
    }
}
