package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for one FloorRoomAdapter row: the floor part with its name and divider, and the
 * room part with its name, image and divider.
 */
class FloorRoomHolder {
    View divider;
    View floorDivider;
    View floorLayout;
    TextView floorName;
    View roomLayout;
    TextView roomName;
    ImageView roomImage;

    FloorRoomHolder() {
    }
}
