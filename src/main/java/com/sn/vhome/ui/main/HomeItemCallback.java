/*
 * MainRoomFragment's handler for taps on floor and room rows. Tapping a room opens Room2Activity
 * with the home and room identifiers as extras. Long-pressing a floor or a room opens the owner's
 * matching menu, and tapping a floor does nothing.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.room2.Room2Activity;

class HomeItemCallback implements HomeItemListener {
    final MainRoomFragment owner;

    HomeItemCallback(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFloorClick(View view, String nid, String did, FloorRecord floor) {
    }

    @Override
    public void onRoomClick(View view, String nid, String did, int type, String floorId, RoomRecord room) {
        // The extras use each IntentKey's getKey5() name, so Room2Activity must read the same
        // keys.
        Intent intent = new Intent(this.owner.context, Room2Activity.class);
        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.type.getKey5(), type);
        intent.putExtra(IntentKey.floorId.getKey5(), floorId);
        intent.putExtra(IntentKey.roomId.getKey5(), room.getRoomId());
        intent.putExtra(IntentKey.name.getKey5(), room.getName());
        this.owner.startActivity(intent);
    }

    @Override
    public void onRoomLongClick(View view, String nid, String did, int type, String floorId, RoomRecord room) {
        // floorId here comes from the room record itself, as RoomClickListener and
        // RoomLongClickListener pass it.
        this.owner.showRoomMenu(nid, did, floorId, room);
    }

    @Override
    public void onFloorLongClick(View view, String nid, String did, FloorRecord floor) {
        this.owner.showFloorMenu(nid, did, floor);
    }
}
