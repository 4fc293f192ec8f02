/*
 * Passes a tap on a background image to the adapter's itemClickListener with the cell position and
 * the StrategyBg captured when the cell was bound. The tap is ignored while no listener is
 * registered.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;

class StrategyBgClickListener implements View.OnClickListener {
    final StrategyBgAdapter owner;
    final int position;
    final Ne500Defines.StrategyBg background;

    StrategyBgClickListener(StrategyBgAdapter owner, int position, Ne500Defines.StrategyBg background) {
        this.owner = owner;
        this.position = position;
        this.background = background;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(v, position, background);
        }
    }
}
