package com.sn.vhome.ui.ne500;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ne500 poe 子设备
 * 
 */
class SensorPoeViewHolder {

	/**
	 * Fields are filled once in initViews and reused for every bind.
	 */
	TextView name; // 名称
	TextView desc; // 描述
	ImageView check; // 选择复选框

}
