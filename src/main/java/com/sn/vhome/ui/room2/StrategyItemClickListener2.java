/*
 * Forwards a tap on a strategy row of RoomStrategyBindAdapter to the adapter's item click
 * listener, with the row's position and StrategyRecord; nothing happens while that listener is
 * null.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.StrategyRecord;

class StrategyItemClickListener2 implements View.OnClickListener {
    final RoomStrategyBindAdapter owner;
    final int position;
    final StrategyRecord strategy;

    StrategyItemClickListener2(RoomStrategyBindAdapter adapter, int position, StrategyRecord strategy) {
        this.owner = adapter;
        this.position = position;
        this.strategy = strategy;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(v, this.position, this.strategy);
        }
    }
}
