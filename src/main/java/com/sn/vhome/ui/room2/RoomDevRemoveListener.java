/*
 * Click handler that removes the activity's selected resource from a copy of the current room and
 * sends the updated room to the service.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;

import java.util.ArrayList;
import java.util.List;

class RoomDevRemoveListener implements View.OnClickListener {
    final Room2Activity activity;

    RoomDevRemoveListener(final Room2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected it only dismisses the menu dialog.
        if (activity.selectedRes != null) {
            RoomRecord update = activity.copyCurrentRoom();
            if (update == null) {
                activity.showToast(R.string.params_error);
                return;
            }
            List<ResRecord> resList = new ArrayList<>();
            List<ResRecord> oldResList = update.getResList();
            if (oldResList != null) {
                resList.addAll(oldResList);
            }
            for (ResRecord r : resList) {
                // Matches by id alone and removes the first hit; the break is required because
                // removing inside the for-each would otherwise fail on the next iteration with
                // ConcurrentModificationException.
                if (r != null && r.getId() == activity.selectedRes.getId()) {

                    resList.remove(r);
                    break;
                }
            }


            update.setResList(resList);

            if (activity.nexusService != null) {
                // When disconnected it calls postDelayedError with 2 and reconnects, returning
                // before the menu dialog is dismissed.
                if (activity.nexusService.getConnection() == null || !activity.nexusService.getConnection().isConnected()) {
                    activity.postDelayedError(activity.handler, 2);
                    activity.dismissProgressDialog();
                    activity.nexusService.reconnect();
                    return;
                }
                activity.nexusService.updateRoom(activity.nid, activity.did, update.getFloorId(), update.getRoomId(), update);
                activity.showProgressDialog();
            }


        }
        activity.dismissMenuDialog();
    }
}
