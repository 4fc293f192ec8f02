/*
 * Plain field holder for the views of one device list row, grouping its texts, images, layouts and
 * checkboxes, with no behaviour of its own.
 */
package com.sn.vhome.ui.ipc;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {

    TextView nameText;
    TextView idText;
    ImageView image;
    ImageView recordAnim;

    RelativeLayout videoLayout;
    LinearLayout contentLayout;

    CheckBox wlanBox;
    CheckBox wanBox;
    CheckBox recordBox;
    CheckBox viewBox;
}
