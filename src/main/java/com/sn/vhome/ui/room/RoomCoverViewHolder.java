/*
 * Plain holder that caches the views of one room cover item.
 */
package com.sn.vhome.ui.room;

import android.view.View;
import android.widget.ImageView;

class RoomCoverViewHolder {
	View itemLayout;
	ImageView imageView;
	ImageView tagView;
	ImageView checkView;
}
