package com.sn.vhome.ui.room;

import android.app.Dialog;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.PromptListener;

/**
 * The discard prompt. Confirming closes the screen in add mode and returns to view mode in edit
 * mode. Cancelling only dismisses the dialog.
 */
class RoomSettingsDialogCallback implements PromptListener {
    final RoomSettings roomSettings;

    RoomSettingsDialogCallback(RoomSettings paramRoomSettings) {
        roomSettings = paramRoomSettings;
    }

    public void onRightClick(Dialog paramDialog, Object paramObject) {
        paramDialog.dismiss();
        switch (this.roomSettings.mode10) {
            default:
                return;
            case add:
                this.roomSettings.finish();
                return;
            // Case edit falls out of the switch to the setMode call below. Other modes only
            // dismiss the dialog.
            case edit:
        }
        this.roomSettings.setMode(EditMode.view);
    }

    public void onLeftClick(Dialog paramDialog, Object paramObject) {
        paramDialog.dismiss();
    }

    public void onCheckedChanged(Dialog paramDialog, boolean paramBoolean) {
    }

    public void onCancel(Dialog paramDialog, Object paramObject) {
    }
}
