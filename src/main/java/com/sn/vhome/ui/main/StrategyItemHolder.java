/*
 * View holder that caches the header, icon, title, arrow, badge, footer and divider views of one
 * strategy item.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StrategyItemHolder {
    View headerView;
    ImageView iconView;
    TextView titleText;
    View arrowView;
    View badgeView;
    View footerView;
    View dividerView;
}
