/*
 * Reads every stored device from the database off the main thread and asks the bound service for
 * each device's family users. Devices lacking nid or did are skipped, and no request is made while
 * the service is unbound.
 */
package com.sn.vhome.ui.settings;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;

import java.util.List;

class FamilyUserLoadThread extends Thread {
    final FamilyUser familyUser;
    FamilyUserLoadThread(FamilyUser familyUser) {
        super();
        this.familyUser = familyUser;
    }

    @Override
    public void run() {
        List<Device2> devices = DeviceDataManager.getInstance(familyUser.getApplicationContext()).getAllDevices();
        if (devices != null) {
            for (Device2 device : devices) {
                if(device.nid != null && device.did != null && familyUser.nexusService != null){
                    familyUser.nexusService.requestFamilyUsers(device.nid, device.did);
                }
            }
        }
    }
}
