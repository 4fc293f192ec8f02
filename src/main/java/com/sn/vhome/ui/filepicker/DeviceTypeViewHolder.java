/*
 * Holds the icon and name views of one device type row, so DeviceTypeAdapter can rebind a recycled
 * row without looking up its views again.
 */
package com.sn.vhome.ui.filepicker;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceTypeViewHolder {
    final DeviceTypeAdapter adapter;
    TextView nameView;
    ImageView iconView;

    DeviceTypeViewHolder(DeviceTypeAdapter typeAdapter) {

        super();
        adapter = typeAdapter;
    }
}
