/*
 * Handles the buttons of the floor/room pick menu shown by MenuFloorRoom. Rename opens RoomRename
 * with the floor, nid, did, room id and room name. Delete sends the same ids, without the name,
 * back to the activity that started the menu as result code 4095. Cancel just closes the menu.
 * Each handled button finishes the menu, so the caller only ever sees one choice.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.ClickListener;

/**
 * 重命名、删除 操作处理类
 */
class FloorRoomMenuListener implements ClickListener {
    /**
     * The menu activity supplies the ids read in every branch and also the startActivity,
     * setResult and finish calls.
     */
    final MenuFloorRoom menu;

    FloorRoomMenuListener(MenuFloorRoom menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pick_rename: {
                Intent intent = new Intent(menu, RoomRename.class);
                intent.putExtra(IntentKey.floorId.getKey5(), menu.floorId);
                intent.putExtra(IntentKey.nid.getKey5(), menu.nid);
                intent.putExtra(IntentKey.did.getKey5(), menu.did);
                intent.putExtra(IntentKey.roomId.getKey5(), menu.room.getRoomId());
                intent.putExtra(IntentKey.name.getKey5(), menu.room.getName());
                menu.startActivity(intent);
                // No result is set on this path, so the caller gets the default cancelled result
                // rather than 4095.
                menu.finish();
                break;
            }
            case R.id.dialog_pick_delete: {
                Intent intent = new Intent();
                intent.putExtra(IntentKey.floorId.getKey5(), menu.floorId);
                intent.putExtra(IntentKey.nid.getKey5(), menu.nid);
                intent.putExtra(IntentKey.did.getKey5(), menu.did);
                intent.putExtra(IntentKey.roomId.getKey5(), menu.room.getRoomId());
                // The Intent has no target and only carries data back; the caller must check for
                // 4095 in onActivityResult to carry out the delete.
                menu.setResult(4095, intent);
                menu.finish();
                break;
            }
            case R.id.dialog_pick_cancel:
                menu.finish();
                break;
            default:
                break;
        }
    }


}
