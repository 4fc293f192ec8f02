/*
 * Opens the shopping page through IntentRouter, using the owning HomeFragment's context, on each
 * click of its view.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.utils.IntentRouter;

class ActionClickListener implements View.OnClickListener {

    final HomeFragment owner;
    
    ActionClickListener(HomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        IntentRouter.openShoppingPage(owner.context);
    }
}
