/*
 * Holds the row's name view, looked up once in bindViews and written in bindItemAt.
 */
package com.sn.vhome.ui.strategy;

import android.widget.TextView;

class StrategyAddViewHolder {
    /**
     * 传感器名称
     */
    TextView nameView;
}
