/*
 * Runs a device refresh through the nexus service off the UI thread, for the deviceJid and did
 * held on the info screen.
 */
package com.sn.vhome.ui.conversation;

class DeviceInfoSyncThread extends Thread {

    final ConversationDeviceInfo deviceInfo;

    DeviceInfoSyncThread(ConversationDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        this.deviceInfo.nexusService.refreshDevice(this.deviceInfo.deviceJid, this.deviceInfo.did);
    }
}
