/*
 * Forwards a click on a download row to the adapter's itemClickListener with the row position and
 * its download key string, and does nothing while no listener is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

class StrategyAddDownloadClickListener implements View.OnClickListener {
    final StrategyAddAdapter2 owner;
    final int position;
    final String key;

    StrategyAddDownloadClickListener(StrategyAddAdapter2 owner, int position, String key) {
        this.owner = owner;
        this.position = position;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(v, position, key);
        }
    }
}
