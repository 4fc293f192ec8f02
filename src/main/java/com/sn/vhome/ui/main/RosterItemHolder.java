/*
 * Holder of package-visible references to one roster row's widgets: icon, status and title texts,
 * header, content, empty, footer and arrow views, a frame and a grid.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.widgets.scrollview.ExpendGridView;

class RosterItemHolder {
    ExpendGridView grid;

    ImageView icon;
    TextView status;
    TextView title;
    TextView subtitle;
    View footer;
    View headerView;
    View contentView;
    View emptyView;
    ImageView arrow;
    FrameLayout frame;
}
