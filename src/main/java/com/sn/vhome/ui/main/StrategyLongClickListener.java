/*
 * A row long-press handler made by StrategyAdapter. It forwards the press, with the adapter, its
 * current mode, the row position and the item, to the StrategyItemListener when one is set.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class StrategyLongClickListener implements View.OnLongClickListener {
    final StrategyAdapter adapter;
    final Object item;
    final int position;

    StrategyLongClickListener(StrategyAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemLongClick(this.adapter, v, this.adapter.mode, this.position, this.item);
        }
        // Returning true consumes the long press even without a listener, so Android does not also
        // deliver a click.
        return true;
    }
}
