/*
 * View references for one switch row, filled in by SwitchPanelAdapter.bindHolder.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SwitchViewHolder {
    View bottomView;
    View topView;
    TextView nameView;
    ImageView iconView;
}
