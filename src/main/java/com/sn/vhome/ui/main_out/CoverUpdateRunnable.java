/*
 * Runs on the owner's handler after CoverLoadThread has loaded the device, and writes the device's
 * icon and name into the header views.
 */
package com.sn.vhome.ui.main_out;

class CoverUpdateRunnable implements Runnable {

    final CoverLoadThread loader;

    CoverUpdateRunnable(CoverLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // A missing icon leaves the current avatar image in place, but the name is still set.
        if (loader.owner.device.icon != null) {
            loader.owner.topAvatar.setImageBitmap(loader.owner.device.icon);
        }
        loader.owner.topName.setText(loader.owner.device.deviceName);
    }
}
