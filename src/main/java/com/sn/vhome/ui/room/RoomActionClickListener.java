/*
 * Drives the title-bar action button by the activity's edit mode: add asks for a name through a
 * dialog, edit saves under the current room name, and view switches into edit mode.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

class RoomActionClickListener implements View.OnClickListener {
    final RoomActivity activity;

    RoomActionClickListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.uiState == EditMode.add) {
            activity.showEditDialog();
        } else if (activity.uiState == EditMode.edit) {
            activity.saveRoom(activity.roomName);
        } else if (activity.uiState == EditMode.view) {
            activity.applyUiState(EditMode.edit);
        }
    }
}
