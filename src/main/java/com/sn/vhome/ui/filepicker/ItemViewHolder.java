/*
 * Caches a row's child views in its tag so getView skips repeated findViewById lookups.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	 ImageView icon;
	 TextView nameText;
	 CheckBox checkBox;
	 View itemLayout;
	 TextView sizeText;
	 TextView dateText;
}
