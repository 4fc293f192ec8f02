/*
 * Sends taps on a device row and on its cover image to the same place: the owning fragment's
 * openDevice. The device opens only when the fragment's click-interval check passes, so quick
 * repeated taps do not open it more than once.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.ui.main_out.ItemActionListener;

class DeviceItemClickListener implements ItemActionListener {
    final KitchenFragment owner;

    DeviceItemClickListener(KitchenFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(View v, int index, DeviceInfo2 item) {

        if (owner.checkClickInterval()) {
            owner.openDevice(item);
        }
    }

    @Override
    public void onCoverClick(View v, int index, DeviceInfo2 item) {

        if (owner.checkClickInterval()) {
            owner.openDevice(item);
        }
    }
}
