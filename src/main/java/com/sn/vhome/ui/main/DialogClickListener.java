/*
 * A click handler that opens the shopping page through IntentRouter; the fragment reference is
 * used only to supply its context.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.utils.IntentRouter;

class DialogClickListener implements View.OnClickListener {
    final MainRoomFragment owner;

    DialogClickListener(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentRouter.openShoppingPage(this.owner.context);
    }
}
