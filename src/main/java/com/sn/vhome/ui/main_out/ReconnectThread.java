/*
 * Background job started by HomeFragment.loadData, which checks nexusService is non-null first.
 * Between prepareLoad and finishLoad it looks up the gateway for homeImageKey, loads its stored
 * bitmap, and refreshes and syncs devices. It then reports the load.
 */
package com.sn.vhome.ui.main_out;


import com.sn.vhome.model.chat.GatewayManager;

class ReconnectThread extends Thread {

    final HomeFragment home;

    ReconnectThread(HomeFragment f) {
        home = f;
    }

    @Override
    public void run() {
        home.nexusService.prepareLoad();
        if (home.homeImageKey != null) {
            // currentHome stays null when homeImageKey is null or no gateway matches, and then no
            // gateway page is appended.
            home.currentHome = home.nexusService.findGateway(home.homeImageKey);
            if (home.currentHome != null) {
                home.currentHome.icon = GatewayManager.createInstance(home.context)
                        .loadGatewayBitmap(home.currentHome.nid);
            }
        }
        home.nexusService.refreshDevices();
        home.nexusService.syncDevices();
        home.nexusService.finishLoad();
        home.nexusService.notifyLoaded();

    }
}
