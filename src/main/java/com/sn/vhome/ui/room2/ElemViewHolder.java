/*
 * Caches the container, icon and name views of one element row, filled by
 * ElemBindAdapter.initViews.
 */
package com.sn.vhome.ui.room2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ElemViewHolder {
    ImageView iconView;
    View itemLayout;
    TextView nameView;

    ElemViewHolder() {
    }
}
