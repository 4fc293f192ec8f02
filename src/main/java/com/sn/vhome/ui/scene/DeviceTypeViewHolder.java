/*
 * Caches the name and icon views of one device-type row, so DeviceTypeAdapter looks them up once
 * per inflated row.
 */
package com.sn.vhome.ui.scene;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceTypeViewHolder {
	
	TextView nameView;
	ImageView iconView;

}
