/*
 * Caches a strategy row's title, icon and layout views for reuse.
 */
package com.sn.vhome.ui.strategy;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 策略列表条目视图缓存。 */
class StrategyViewHolder {
    TextView titleView;
    ImageView iconView;
    LinearLayout layout;
}
