/*
 * Starts a device refresh with the loading indicator shown when the refresh button is tapped. The
 * fragment's click-interval check limits how often this can happen.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final KitchenFragment owner;

    RefreshClickListener2(KitchenFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.checkClickInterval()) {
            owner.setLoading(true);
        }
    }
}
