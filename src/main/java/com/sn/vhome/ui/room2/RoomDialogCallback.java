/*
 * Prompt callbacks for confirming a room deletion: the right button deletes the room passed as
 * obj, and the left button just closes the prompt.
 */
package com.sn.vhome.ui.room2;

import android.app.Dialog;

import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.widgets.PromptListener;

class RoomDialogCallback implements PromptListener {
    final Room2Activity activity;

    RoomDialogCallback(final Room2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(final Dialog dialog, Object obj) {
        dialog.dismiss();
        // obj must be a RoomRecord; the cast fails for anything else.
        RoomRecord r = (RoomRecord) obj;
        if (activity.nexusService != null) {
            // The delete is only sent over a live connection; otherwise postDelayedError is called
            // with 2 and a reconnect is started.
            if (activity.nexusService.getConnection() == null || !activity.nexusService.getConnection().isConnected()) {
                activity.postDelayedError(activity.handler, 2);
                activity.dismissProgressDialog();
                activity.nexusService.reconnect();
                return;
            }
            activity.nexusService.deleteRoom(activity.nid, activity.did, r.getFloorId(), r.getRoomId());
            activity.showProgressDialog();
        }
    }

    @Override
    public void onLeftClick(final Dialog dialog, Object obj) {
        dialog.dismiss();
    }

    /**
     * Cancel and check changes are ignored.
     */
    @Override
    public void onCancel(Dialog dialog, Object obj) {

    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {

    }
}
