/*
 * Removes the text binding from the edited room record, then redraws the text area and its tag. It
 * marks the settings modified, so leaving edit mode asks for confirmation first.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class ClearTextBindListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    ClearTextBindListener(RoomSettings activity) {
        this.roomSettings = activity;
    }

    public void onClick(View v) {
        this.roomSettings.editRecord.setBindTextRes(null);
        this.roomSettings.refreshTextArea();
        this.roomSettings.refreshTextAreaTag();
        this.roomSettings.modified = true;
    }
}
