/*
 * Turns a choice in the element menu into an activity result carrying the menu's ResRecord. Edit
 * returns 4094, delete 4095, bind text 4092 and bind image 4093, while cancel closes with no
 * result. RoomItemClickListener starts this menu for request 254, so the caller must branch on
 * these codes to act on the returned record. Each handled choice finishes the menu.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.ClickListener;

class RoomElemMenuListener implements ClickListener {
    final MenuRoomElem menu;

    RoomElemMenuListener(MenuRoomElem elem) {
        this.menu = elem;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pick_edit: {
                Intent intent = new Intent();
                intent.putExtra(IntentKey.classRecord.getKey5(), menu.resRecord);
                menu.setResult(4094, intent);
                menu.finish();
                break;
            }
            case R.id.dialog_pick_delete: {
                Intent intent = new Intent();
                intent.putExtra(IntentKey.classRecord.getKey5(), menu.resRecord);
                menu.setResult(4095, intent);
                menu.finish();
                break;
            }
            // Cancel sets no result, so the caller receives the default cancelled code and no
            // record.
            case R.id.dialog_pick_cancel:
                menu.finish();
                break;
            case R.id.dialog_pick_bind_text: {
                Intent intent = new Intent();
                intent.putExtra(IntentKey.classRecord.getKey5(), menu.resRecord);
                menu.setResult(4092, intent);
                menu.finish();
                break;
            }
            case R.id.dialog_pick_bind_image: {
                Intent intent = new Intent();
                intent.putExtra(IntentKey.classRecord.getKey5(), menu.resRecord);
                menu.setResult(4093, intent);
                menu.finish();
                break;
            }
            default:
                break;
        }
    }
}
