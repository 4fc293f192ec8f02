/*
 * Holds the icon, label and layout views of one list row.
 */
package com.sn.vhome.ui.settings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    TextView label;
    LinearLayout layout;
}
