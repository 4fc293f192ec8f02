/*
 * Caches the child views of one list row and is stored as the row's tag, so recycled rows skip the
 * lookups; each row has a left and a right variant.
 */
package com.sn.vhome.ui.ns;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
	LinearLayout countdownLayout;
	ImageView countdownImg;
	TextView countdownText;
	ImageView leftSwitch;

    FrameLayout rightLayout;

    TextView leftTime;

    ImageView rightDelete;

    FrameLayout leftLayout;

    ImageView leftDelete;

    ImageView rightSwitch;

    TextView shaft;

    TextView rightTime;
}
