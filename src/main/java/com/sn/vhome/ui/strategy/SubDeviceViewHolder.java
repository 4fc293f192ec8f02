package com.sn.vhome.ui.strategy;

import android.widget.TextView;

/** ViewHolder for a child device in SubDeviceRuleAdapter. */
class SubDeviceViewHolder {
    /**
     * The row shows only the name, which is also the click and selection target.
     */
    TextView nameText;
}
