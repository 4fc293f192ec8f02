/*
 * Caches one DeviceTypeAdapter row's icon and name views as the row view's tag.
 */
package com.sn.vhome.ui.gateway;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceTypeViewHolder {
    ImageView icon;
    TextView name;
}
