/*
 * Saves the device's room choice on click. The current room comes from descView's tag, set by
 * Room2DevceAddHandler, and the target from roomAdapter's selection; with no selection a toast
 * asks for a room. A device with no current room goes through submitDevice, while one already in a
 * room is removed from that room's resource list and moved with nexusService.moveRes.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.ResType;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Room2DevceAddSaveListener implements View.OnClickListener {
    final Room2DevceAdd activity;

    Room2DevceAddSaveListener(Room2DevceAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RoomRecord roomRecord = (RoomRecord) activity.descView.getTag();
        RoomRecord findSelectedRoom = activity.roomAdapter.findSelectedRoom();
        if (findSelectedRoom == null) {
            activity.showToast(R.string.select_room_toast);
            return;
        }
        // Picking the same room finishes the screen without sending a move request.
        if (roomRecord != null && StringUtils.equalsNullSafe(FloorGridAdapter.keyOf(roomRecord.getFloorId(), roomRecord.getRoomId()), FloorGridAdapter.keyOf(findSelectedRoom.getFloorId(), findSelectedRoom.getRoomId()))) {
            this.activity.finish();
            return;
        }
        if (roomRecord != null) {
            // drop this device from the resources of its current room
            List<ResRecord> arrayList = new ArrayList<>();
            if (roomRecord.getResList() != null) {
                arrayList.addAll(roomRecord.getResList());
            }
            Iterator<ResRecord> it = arrayList.iterator();
            // A resource is this device when its type maps to the same ResType as the activity's
            // type and its subDid equals the activity's subDid.
            ResType valueOf = ResType.getValue(this.activity.type);
            while (it.hasNext()) {
                ResRecord resRecord = it.next();
                ResType valueOf2 = ResType.getValue(resRecord.getType());
                if (resRecord != null && valueOf == valueOf2 && StringUtils.equalsNullSafe(this.activity.subDid, resRecord.getSubDid())) {
                    it.remove();
                }
            }
            // The copy without the device replaces the current room's list before the connection
            // check, so the list stays replaced even when no move is sent.
            roomRecord.setResList(arrayList);
            RoomRecord targetRoom = this.activity.onConnected();
            if (this.activity.nexusService != null) {
                // Without a connected client, a delayed error is posted, progress is hidden, a
                // reconnect starts and nothing is sent.
                if (this.activity.nexusService.getClient() == null || !this.activity.nexusService.getClient().isConnected()) {
                    this.activity.postDelayedError(this.activity.handler, 2);
                    this.activity.dismissProgressDialog();
                    this.activity.nexusService.reconnect();
                    return;
                }
                this.activity.nexusService.moveRes(this.activity.networkId, this.activity.deviceId, roomRecord.getFloorId(), roomRecord.getRoomId(), roomRecord, targetRoom.getFloorId(), targetRoom.getRoomId(), targetRoom);
                this.activity.showProgressDialog();
            }
        } else {
            this.activity.submitDevice();
        }
    }
}
