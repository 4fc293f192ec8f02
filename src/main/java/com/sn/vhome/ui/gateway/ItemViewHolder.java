/*
 * Caches one device row's name, status, icon and checkbox views for reuse.
 */
package com.sn.vhome.ui.gateway;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设备列表Item视图存根ViewHolder
 */
class ItemViewHolder {
    TextView nameView, statusView;
    ImageView iconView;
    CheckBox checkBox;
}
