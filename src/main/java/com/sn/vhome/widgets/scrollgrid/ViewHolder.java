/*
 * Holds a grid cell's label, icon and mask views, stored as the cell's tag for reuse by
 * OperateItemAdapter.getView.
 */
package com.sn.vhome.widgets.scrollgrid;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {    
    TextView labelView;
    ImageView iconView,maskView;
    final OperateItemAdapter adapter;
    ViewHolder(OperateItemAdapter adapter) {
        this.adapter = adapter;
    }
}
