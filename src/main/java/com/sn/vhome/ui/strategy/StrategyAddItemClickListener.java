/*
 * Forwards a click on a strategy row to the adapter's itemClickListener with the position and the
 * StrategyItem captured at bind time, and does nothing while no listener is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

class StrategyAddItemClickListener implements View.OnClickListener {
    final StrategyAddAdapter2 owner;
    final int position;
    final StrategyItem item;

    StrategyAddItemClickListener(StrategyAddAdapter2 owner, int position, StrategyItem item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(v, position, item);
        }
    }
}
