/*
 * Sends the edited room to the nexus service and shows a progress dialog. RoomSettingsHandler
 * dismisses that dialog on message 251 or 253.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class SaveRoomListener implements View.OnClickListener {
    final RoomSettings roomSettings;

    SaveRoomListener(RoomSettings activity) {
        roomSettings = activity;
    }

    public void onClick(View v) {
        // Without a service, the click does nothing.
        if (this.roomSettings.nexusService != null) {
            this.roomSettings.nexusService.saveRoom(this.roomSettings.nid, this.roomSettings.did,
                    this.roomSettings.floorId, this.roomSettings.roomId, this.roomSettings.editRecord);
            this.roomSettings.showProgressDialog();
        }
    }
}
