/*
 * Handles the title bar refresh button. When the service exists and the click passes the interval
 * check, it shows the spinner, asks the service to sync devices and sets the connection's force
 * sync off. The spinner stops when onItemsLoaded's message reaches HomeHandler.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HomeFragment home;

    RefreshClickListener(HomeFragment f) {
        home = f;
    }

    @Override
    public void onClick(View view) {
        if( home.checkClickInterval() && home.nexusService != null ) {
            home.loadingView.setLoadingState(true);
            home.nexusService.syncDevices();
            home.nexusService.getConnection().setForceSync(false);
        }
    }
}
