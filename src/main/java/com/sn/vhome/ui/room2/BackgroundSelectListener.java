/*
 * Handles taps in the room background type list by moving the selection in typeAdapter to the
 * tapped type's key.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.ui.callback.ItemClickListener;

class BackgroundSelectListener implements ItemClickListener {
    final Room2AddRoom activity;

    BackgroundSelectListener(Room2AddRoom room2AddRoom) {
        this.activity = room2AddRoom;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // Items in this list must be BackgroundType values, or the cast fails.
        BackgroundType type = (BackgroundType)item;
        // 自定义背景时，不要变更选择。
        if (type != BackgroundType.AutoCustom) {
            activity.typeAdapter.setSelectedKey(type.getKey());
        }
    }
};
