/*
 * Caches one found-device page's icon, name and description views in the page's tag for
 * FoundDevicePagerAdapter.
 */
package com.sn.vhome.ui.filepicker;

import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class PageViewHolder {
    CircleImageView iconView;
    TextView nameView;
    TextView descView;

}
