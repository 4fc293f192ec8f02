/*
 * A row click handler made by StrategyAdapter. It forwards the tap, with the adapter, its current
 * mode, the row position and the item, to the adapter's StrategyItemListener when one is set.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class StrategyClickListener implements View.OnClickListener {
    final StrategyAdapter adapter;
    final Object item;
    final int position;

    StrategyClickListener(StrategyAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            // position and item are fixed when the row is bound, while mode and the listener are
            // read when the tap happens.
            this.adapter.listener.onItemClick(this.adapter, v, this.adapter.mode, this.position, this.item);
        }
    }
}
