/*
 * Decides what the left title button does in room settings.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftButtonListener implements OnLeftButtonClickListener {
    final RoomSettings roomSettings;

    LeftButtonListener(RoomSettings activity) {
        roomSettings = activity;
    }

    /**
     * In edit mode, unsaved changes bring up the back prompt; with no changes, edit mode drops to
     * view mode. In any other mode, including add, the screen closes at once.
     */
    public void onLeftBtnClick(View v) {
        if (this.roomSettings.editMode == EditMode.edit) {
            if (this.roomSettings.modified) {
                this.roomSettings.showBackPrompt();
                return;
            }
            this.roomSettings.setMode(EditMode.view);
            return;
        }
        this.roomSettings.finish();
    }
}
