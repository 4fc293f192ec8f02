/*
 * Looks up the best channel from WifiHelper on its own thread, then passes it with flag true to
 * setDeviceChannel for the given device IP.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.service.codec.WifiHelper;

class StatusQueryThread extends Thread {
    final String deviceIp;
    final DeviceSetupManager outer;

    StatusQueryThread(DeviceSetupManager manager, String deviceIp) {
        this.outer = manager;
        this.deviceIp = deviceIp;
    }

    @Override
    public void run() {
        int freq = WifiHelper.getInstance(this.outer.context).getBestChannel();
        this.outer.setDeviceChannel(this.deviceIp, freq, true);
    }
}
