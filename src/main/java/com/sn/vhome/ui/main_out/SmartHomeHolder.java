/*
 * Holds a SmartHomeAdapter row's child views, stored as the row's tag for reuse.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SmartHomeHolder {
	TextView superNameText;
	TextView nameText;
	ImageView typeImage;
	View lineView;
	View superNameLayout;
	View deviceItem;
}
