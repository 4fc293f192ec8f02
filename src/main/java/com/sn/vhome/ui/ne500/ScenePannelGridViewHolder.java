/*
 * Holds the name and icon views of one scene grid cell.
 */
package com.sn.vhome.ui.ne500;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 情景模式表示视图
 * 
 */
class ScenePannelGridViewHolder {

	TextView name; // 情景模式名称
	ImageView image; // 情景模式图标

}
