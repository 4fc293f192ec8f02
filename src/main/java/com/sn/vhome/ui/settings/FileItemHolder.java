/*
 * Caches the views of one file-selection row so that getView can rebind a recycled row without
 * looking its views up again.
 */
package com.sn.vhome.ui.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileItemHolder{
	ImageView typeIcon;
    View contentLayout;
    View checkLayout;
    TextView nameText;
	CheckBox checkBox;
	TextView lengthText;
	TextView dateText;
}
