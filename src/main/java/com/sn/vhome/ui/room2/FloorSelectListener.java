/*
 * Records the floor tapped in the add-room floor list as floorAdapter's selected id, which
 * RoomSaveClickListener later reads when saving.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.ui.callback.ItemClickListener;

class FloorSelectListener implements ItemClickListener {
    final Room2AddRoom activity;

    FloorSelectListener(Room2AddRoom room2AddRoom) {
        this.activity = room2AddRoom;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // Items in this list must be FloorRecord instances.
        FloorRecord record = (FloorRecord)item;
        activity.floorAdapter.setSelectedId(record.getFloorId());
    }
};
