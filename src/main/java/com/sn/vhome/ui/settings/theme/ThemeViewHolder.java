/*
 * Holds the views of one theme grid cell, filled in by ThemeGridAdapter.initHolderViews.
 */
package com.sn.vhome.ui.settings.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class ThemeViewHolder {
	FrameLayout background;
	View check;
	TextView nameText;
	View layout;
	View bottomDivider;
	
}
