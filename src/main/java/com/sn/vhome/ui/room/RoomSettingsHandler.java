/*
 * Applies message results to RoomSettings on the handler's thread. Codes 251 and 254 show the
 * message text. Code 253 stores the returned room and returns to view mode, and code 255 loads sub
 * devices.
 */
package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.mode.EditMode;

import java.util.List;

class RoomSettingsHandler extends Handler {
    final RoomSettings roomSettings;

    RoomSettingsHandler(RoomSettings activity) {
        roomSettings = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                return;
            case 251:
                this.roomSettings.dismissProgressDialog();
                this.roomSettings.showToastText((String) msg.obj);
                return;
            case 253:
                if (msg.obj != null) {
                    // A null result keeps the current roomRecord but still leaves edit mode.
                    this.roomSettings.roomRecord = ((RoomRecord) msg.obj);
                }
                this.roomSettings.dismissProgressDialog();
                this.roomSettings.setMode(EditMode.view);
                return;
            // Shows the text and stops the refresh spinner, without touching the progress dialog.
            case 254:
                this.roomSettings.showToastText((String) msg.obj);
                this.roomSettings.refreshLayout.setRefreshing(false);
                return;
            // Falls out of the switch. The list goes to both subDevList and the adapter, and the
            // spinner stops even when obj is null.
            case 255:
        }
        if (msg.obj != null) {
            List list = (List) msg.obj;
            this.roomSettings.subDevList.clear();
            this.roomSettings.subDevList.addAll(list);
            this.roomSettings.adapter.setSubDevices(list);
        }
        this.roomSettings.refreshLayout.setRefreshing(false);
    }
}
