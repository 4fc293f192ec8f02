/*
 * Caches one type-list row's icon and name views for DeviceTypeAdapter.
 */
package com.sn.vhome.ui.ns;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceTypeViewHolder {
    ImageView typeImage;
    TextView typeName;
}
