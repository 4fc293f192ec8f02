/*
 * Menu for a room within a floor with cancel, delete and rename items, all handled by one
 * FloorRoomMenuListener. The listener gets its context from the gateway IDs, the floor ID and the
 * room record in the intent. A touch outside the items closes the menu.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuFloorRoom extends PlainBaseActivity {

    String nid;
    String did;
    String floorId;
    /**
     * Deserialized room record. It is null if the caller did not pass one, and it is not checked
     * here.
     */
    RoomRecord room;

    @Override
    public int getLayoutRes() {
        return R.layout.menu_floor_room;
    }

    @Override
    public void handleIntent(Intent intent) {
        this.floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
        this.nid = intent.getStringExtra(IntentKey.nid.getKey5());
        this.did = intent.getStringExtra(IntentKey.did.getKey5());
        room = (RoomRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
    }

    @Override
    public void initView() {
        ItemPickLayout cancelLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout deleteLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_delete);
        ItemPickLayout renameLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_rename);

        // One listener instance serves all three items and tells them apart by the clicked view.
        FloorRoomMenuListener listener = new FloorRoomMenuListener(this);
        cancelLayout.setOnClickListener(listener);
        deleteLayout.setOnClickListener(listener);
        renameLayout.setOnClickListener(listener);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on any touch reaching the activity and consumes the event.
        this.finish();
        return true;
    }
}
