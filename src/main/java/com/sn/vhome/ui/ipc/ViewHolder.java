/*
 * Caches a media row's child views in the row's tag, so IpcMediaAdapter.getView binds data to
 * reused rows without calling findViewById again.
 */
package com.sn.vhome.ui.ipc;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	LinearLayout layout;
	RelativeLayout videoButton;
	ImageView thumbnail;
	TextView nameText;
	TextView recordTimeText;
	TextView usedSpaceText;
}
