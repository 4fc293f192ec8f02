/*
 * Holds the title, tag layout and icon views of one pager page.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PageViewHolder {
    TextView title;
    View tagLayout;
    ImageView icon;
}
