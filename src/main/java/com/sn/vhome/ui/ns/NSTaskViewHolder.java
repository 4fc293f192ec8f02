/*
 * Holds one task row's views, looked up once when the row is inflated and stored as its tag so
 * recycled rows skip the lookups.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NSTaskViewHolder {
    LinearLayout item;
    ImageView editBtn;
    TextView nick;
    ImageView icon;

    TextView desc;
    LinearLayout optionLayout;
    LinearLayout startBtn;
    LinearLayout deleteBtn;

    LinearLayout stopBtn;
    View opDivider;
}
