/*
 * Caches the container, icon, name, description and warning views of one resource cell, filled by
 * RoomGridAdapter.initViews.
 */
package com.sn.vhome.ui.room2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResViewHolder {
    TextView descView;
    ImageView iconView;
    View itemLayout;
    TextView nameView;
    View warnView;

    ResViewHolder() {
    }
}
