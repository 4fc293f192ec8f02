/*
 * Caches one host row's child views so binding does not repeat the view lookups.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HostViewHolder {
    ImageView checkView;
    View itemLayout;
    ImageView iconView;
    TextView nameView;
    TextView macView;
    TextView tagView;
}
