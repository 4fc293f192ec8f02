/*
 * Caches the row views that RoomSettingsAdapter finds in initViews. bindItem shows or hides
 * bindLayout depending on whether the record has a sub device.
 */
package com.sn.vhome.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RoomSettingsViewHolder {
    TextView nameText;
    TextView descText;
    TextView valueText;

    ImageView iconImage;
    View bindLayout;
    View layout;

    ImageView bindIcon;

}
