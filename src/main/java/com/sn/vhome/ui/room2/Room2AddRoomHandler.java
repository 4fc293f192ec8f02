/*
 * Applies results to Room2AddRoom on the looper of the thread that created the handler:
 * message.what 253 replaces the floor list and the adapter's items, 254 hides progress and shows
 * the message text, and 255 hides progress and finishes the activity.
 */
package com.sn.vhome.ui.room2;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.FloorRecord;

import java.util.List;

class Room2AddRoomHandler extends Handler {
    final Room2AddRoom activity;

    Room2AddRoomHandler(Room2AddRoom roomAdd) {
        activity = roomAdd;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 253:
                // floor list loaded; preselect the first floor if nothing is selected yet
                if (message.obj != null) {
                    List list = (List) message.obj;
                    activity.floors.clear();
                    activity.floors.addAll(list);
                    activity.floorAdapter.setItems(activity.floors);
                    // The first floor is picked only when none is selected and the list is not
                    // empty; an existing selection is kept across reloads, even when that floor is
                    // no longer listed.
                    if (activity.floorAdapter.getSelectedId() == null && activity.floorAdapter.getCount() > 0) {
                        activity.floorAdapter.setSelectedId(((FloorRecord) activity.floorAdapter.getItem(0)).getFloorId());
                    }
                }
                break;
            case 254:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 255:
                activity.dismissProgressDialog();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
