/*
 * Handles the confirm dialog raised by RoomActivity, whose data is an Integer op: 0 deletes the
 * room and 1 leaves the current edit. The right button performs the op and the left button only
 * dismisses. Deleting needs a connected service. When connected, it sends deleteRoom with the
 * activity's network, device, floor and room ids and shows progress, and the reply arrives later
 * through the handler. When not connected, it posts error 2, hides progress and asks the service
 * to reconnect.
 */
package com.sn.vhome.ui.room;

import android.app.Dialog;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.PromptListener;

/**
 * 提示框点击事件
 */
class RoomDialogListener implements PromptListener {
    final RoomActivity activity;

    RoomDialogListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        // The data must be an Integer; unboxing a null would throw here.
        int op = (Integer) data;
        switch (op) {
            case 0:
                // With no bound service, the delete is silently skipped and no error is shown.
                if (activity.nexusService != null) {
                    if (activity.nexusService.getConnection() != null && activity.nexusService.getConnection().isConnected()) {
                        activity.nexusService.deleteRoom(activity.networkId, activity.deviceId,
                                activity.floorId, activity.roomId);
                        activity.showProgressDialog();
                    } else {
                        activity.postDelayedError(activity.uiHandler, 2);
                        activity.dismissProgressDialog();
                        activity.nexusService.reconnect();
                    }
                }
                break;
            case 1:
                switch (activity.uiState) {
                    // Cancelling an unsaved new room closes the screen, whereas cancelling an edit
                    // only reverts to view mode.
                    case add:
                        activity.finish();
                        break;
                    case edit://取消修改
                        activity.applyUiState(EditMode.view);
                        break;
                    case view:
                        break;
                }
                break;
        }

    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {

    }

    @Override
    public void onCancel(Dialog dialog, Object data) {

    }

}
