/*
 * Handles the refresh button: after the click-interval check, it turns on the title-bar spinner,
 * syncs the roster and clears the connection's force-sync flag, but only when the service is
 * bound.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HomeFragment owner;

    RefreshClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.checkClickInterval()) {
            return;
        }
        if (owner.nexusService != null) {
            // The spinner stays on until ChatUiHandler handles message 251.
            owner.titleBar.setRefreshing(true);
            owner.nexusService.syncRoster();
            owner.nexusService.getConnection().setForceSync(false);
        }
    }
}
