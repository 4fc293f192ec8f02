/*
 * Click listener that opens the shopping page through IntentRouter with the owning fragment's
 * context. The clicked view is ignored.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.utils.IntentRouter;

class InfoClickListener implements View.OnClickListener {
    final MainStrategyFragment owner;

    InfoClickListener(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        IntentRouter.openShoppingPage(this.owner.context);
    }
}
