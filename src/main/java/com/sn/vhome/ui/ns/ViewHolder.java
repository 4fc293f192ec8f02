/*
 * Row view references filled once by LinkageListAdapter.bindViews and reused by bindItem.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联动设备列表视图封装类
 */
class ViewHolder {
    ImageView image;
    TextView nameText;
    TextView actionText;
    TextView optionText;
    View rootLayout;
}
