/*
 * Holds the views of one icon grid cell, set by FloorIconAdapter.fillHolder.
 */
package com.sn.vhome.ui.room;

import android.view.View;
import android.widget.ImageView;

class IconViewHolder {
	View itemLayout;
	View checkView;
	ImageView imageView;
}
