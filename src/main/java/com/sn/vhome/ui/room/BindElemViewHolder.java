/*
 * Caches the row views that BindElemAdapter finds in initViews and fills in bindItem.
 */
package com.sn.vhome.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BindElemViewHolder {
    TextView nameText;
    ImageView iconImage;
    View layout;
}
