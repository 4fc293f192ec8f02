/*
 * Click listener that reloads the shown strategy page by calling handleCurrentItem(false), just as
 * the swipe refresh does.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MainStrategyFragment owner;

    ReloadClickListener(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.handleCurrentItem(false);
    }
}
