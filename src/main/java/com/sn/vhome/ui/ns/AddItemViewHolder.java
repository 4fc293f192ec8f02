/*
 * Caches the name, icon and description views of one add-sensor page.
 */
package com.sn.vhome.ui.ns;

import android.widget.ImageView;
import android.widget.TextView;

class AddItemViewHolder {
	TextView nameView;
	ImageView iconView;
	TextView descView;
}
