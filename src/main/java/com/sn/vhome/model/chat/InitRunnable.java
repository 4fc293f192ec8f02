/*
 * Runnable that calls searchNsdpDevices on the manager it was given.
 */
package com.sn.vhome.model.chat;

class InitRunnable implements Runnable {
    final DeviceSetupManager outer;

    InitRunnable(DeviceSetupManager manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        this.outer.searchNsdpDevices();
    }
}
