/*
 * Receives strategy item clicks and long clicks with the adapter, view, mode, position and item.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.BaseAdapter;

public interface StrategyItemListener {
    void onItemClick(BaseAdapter adapter, View view, int mode, int position, Object item);

    void onItemLongClick(BaseAdapter adapter, View view, int mode, int position, Object item);
}
