/*
 * Runs on a background thread and loads HomeFragment's data in a fixed order. First the service's
 * cached data, then the home device and its stored gateway icon, then the device list load, the
 * roster sync, and the device-list and remote-device requests. The results are written straight
 * into the owner's fields or left to the service.
 */
package com.sn.vhome.ui.kitchen;


import com.sn.vhome.model.chat.GatewayManager;

class LoadDataThread extends Thread {

    final HomeFragment owner;

    LoadDataThread(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void run() {
        owner.nexusService.loadCachedData();
        // home is looked up only when jid is set, and its icon is loaded only if the lookup found
        // a device.
        if (owner.jid != null) {
            owner.home = owner.nexusService.getDevice(owner.jid);
            if (owner.home != null) {
                GatewayManager gwm = GatewayManager.createInstance(owner.context);
                owner.home.icon = gwm.loadGatewayBitmap(owner.home.nid);
            }
        }

        owner.nexusService.loadDevices();
        owner.nexusService.syncRoster();
        owner.nexusService.requestDeviceList();
        owner.nexusService.requestRemoteDevices();
    }
}
