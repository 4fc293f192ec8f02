package com.sn.vhome.ui.main;

import android.view.View;

/**
 * Reload button handler; reloads the strategy pages with the flag false.
 */
class ReloadClickListener implements View.OnClickListener {
    final StrategyFragment owner;

    ReloadClickListener(StrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StrategyFragment.loadData(this.owner, false);
    }
}
