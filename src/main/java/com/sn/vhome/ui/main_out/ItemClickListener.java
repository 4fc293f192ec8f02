/*
 * Sends both row clicks and cover clicks to the same action. If the owner's click-interval check
 * passes, the tapped DeviceInfo2 is opened through MyselfFragment.openDevice.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

class ItemClickListener implements ItemActionListener {
    final MyselfFragment owner;

    ItemClickListener(MyselfFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int positon, DeviceInfo2 msg) {
        if (owner.checkClickInterval()) {
            owner.openDevice(msg);
        }
    }

    @Override
    public void onCoverClick(View view, int position, DeviceInfo2 msg) {
        if (owner.checkClickInterval()) {
            owner.openDevice(msg);
        }
    }
}
