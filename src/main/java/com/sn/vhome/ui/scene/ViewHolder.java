/*
 * Caches the four views of one SubSceneAdapter row, stored as the row's tag.
 */
package com.sn.vhome.ui.scene;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView nameView; 
	ImageView iconView;
	CheckBox checkBox;
	CheckBox statusCheckBox;
}
