/*
 * Handles the buttons of the room settings back prompt.
 */
package com.sn.vhome.ui.room;

import android.app.Dialog;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.PromptListener;

class RoomSettingsDialogCallback implements PromptListener {
    final RoomSettings roomSettings;

    RoomSettingsDialogCallback(RoomSettings activity) {
        roomSettings = activity;
    }

    /**
     * The right button closes the dialog. It then leaves the screen in add mode, or returns to
     * view mode in edit mode. Any other mode only closes the dialog.
     */
    public void onRightClick(Dialog dialog, Object tag) {
        dialog.dismiss();
        switch (this.roomSettings.editMode) {
            default:
                return;
            case add:
                this.roomSettings.finish();
                return;
            // Falls out of the switch to the setMode call below.
            case edit:
        }
        this.roomSettings.setMode(EditMode.view);
    }

    /**
     * The left button only closes the dialog, so the edits are kept.
     */
    public void onLeftClick(Dialog dialog, Object tag) {
        dialog.dismiss();
    }

    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    public void onCancel(Dialog dialog, Object tag) {
    }
}
