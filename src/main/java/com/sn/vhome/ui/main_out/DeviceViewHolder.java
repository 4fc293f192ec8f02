/*
 * Caches a device row's child views so getView skips repeated findViewById lookups.
 */
package com.sn.vhome.ui.main_out;

import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class DeviceViewHolder {
    ImageView adminView;
    TextView nameView;
    TextView remarkView;
    CircleImageView avatarView;
}
