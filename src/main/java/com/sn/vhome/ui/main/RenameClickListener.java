/*
 * Handles the rename entry of MainRoomFragment's floor/room menu. It opens FloorRename for the
 * selected floor, or RoomRename for the selected room when no floor is selected, passing the
 * record's identifiers and current name as extras. It then closes the menu.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.room.FloorRename;
import com.sn.vhome.ui.room.RoomRename;

class RenameClickListener implements View.OnClickListener {
    final MainRoomFragment owner;

    RenameClickListener(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The floor takes precedence, as in BindClickListener, so a selectedFloor left set would
        // be renamed even after a room is chosen.
        if (this.owner.selectedFloor != null) {
            Intent intent = new Intent(this.owner.context, FloorRename.class);
            intent.putExtra(IntentKey.nid.getKey5(), this.owner.selectedFloor.getNid());
            intent.putExtra(IntentKey.did.getKey5(), this.owner.selectedFloor.getDid());
            intent.putExtra(IntentKey.floorId.getKey5(), this.owner.selectedFloor.getFloorId());
            intent.putExtra(IntentKey.name.getKey5(), this.owner.selectedFloor.getName());
            this.owner.startActivity(intent);
        } else if (this.owner.selectedRoom != null) {
            // Besides the floor's extras, the room screen also receives roomId; both ids come from
            // the room record.
            Intent intent = new Intent(this.owner.context, RoomRename.class);
            intent.putExtra(IntentKey.nid.getKey5(), this.owner.selectedRoom.getNid());
            intent.putExtra(IntentKey.did.getKey5(), this.owner.selectedRoom.getDid());
            intent.putExtra(IntentKey.floorId.getKey5(), this.owner.selectedRoom.getFloorId());
            intent.putExtra(IntentKey.roomId.getKey5(), this.owner.selectedRoom.getRoomId());
            intent.putExtra(IntentKey.name.getKey5(), this.owner.selectedRoom.getName());
            this.owner.startActivity(intent);
        }
        // This runs in every case, including when nothing is selected, so the menu always closes.
        this.owner.dismissFloorMenu();
    }
}
