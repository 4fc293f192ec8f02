package com.sn.vhome.ui.ipc;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a row's child views so getView need not look them up again.
 */
class ItemViewHolder {

    TextView nameText;
    TextView statusText;
    ImageView thumbImage;
    ImageView videoImage;

    RelativeLayout contentLayout;
    LinearLayout rootLayout;

    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    CheckBox checkBox4;
}
