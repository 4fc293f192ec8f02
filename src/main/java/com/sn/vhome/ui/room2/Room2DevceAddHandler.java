/*
 * Applies results to Room2DevceAdd: message.what 253 shows the message text and hides progress,
 * 254 hides progress and finishes, and 255 takes the floor list, flattens every floor's rooms into
 * one list for roomAdapter and preselects the room that already holds the device. That room is
 * also stored as descView's tag, which Room2DevceAddSaveListener reads as the device's current
 * room.
 */
package com.sn.vhome.ui.room2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;

import java.util.ArrayList;
import java.util.List;

class Room2DevceAddHandler extends Handler {
    final Room2DevceAdd activity;

    Room2DevceAddHandler(Room2DevceAdd activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 253:
                this.activity.showToastText((String) message.obj);
                this.activity.dismissProgressDialog();
                break;
            case 254:
                this.activity.dismissProgressDialog();
                this.activity.finish();
                break;
            case 255:
                // A null payload leaves the room list and error view unchanged; null floors and
                // floors without a room list are skipped.
                if (message.obj != null) {
                    List list = (List) message.obj;
                    List<RoomRecord> arrayList = new ArrayList<>();
                    boolean found = false;
                    for (FloorRecord floorRecord : (List<FloorRecord>) list) {
                        if (floorRecord != null && floorRecord.getRoomList() != null) {
                            for (RoomRecord roomRecord : floorRecord.getRoomList()) {
                                // Each room takes its floor's name, so
                                // FloorGridAdapter.joinFloorRoom can label it floor/room.
                                roomRecord.setFloorName(floorRecord.getName());
                                // preselect the first room that already holds this device
                                if (!found && roomRecord.containRes(this.activity.subDid)) {
                                    this.activity.roomAdapter.selectRoom(roomRecord.getFloorId(), roomRecord.getRoomId());
                                    this.activity.descView.setText(FloorGridAdapter.joinFloorRoom(roomRecord.getFloorName(), roomRecord.getName()));
                                    this.activity.descView.setTag(roomRecord);
                                    found = true;
                                }
                                arrayList.add(roomRecord);
                            }
                        }
                    }
                    this.activity.roomAdapter.setItems(arrayList);
                    // The error view shows only when no room was collected.
                    if (this.activity.roomAdapter.getCount() > 0) {
                        this.activity.errorView.setVisibility(View.GONE);
                    } else {
                        this.activity.errorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
