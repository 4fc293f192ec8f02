/*
 * Long-click listener for one item of a device list adapter. It forwards the view, the position
 * and the device captured at construction to the adapter's listener.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.Device2;

class ItemLongClickListener implements View.OnLongClickListener {
    final DeviceListAdapter owner;
    final int position;
    final Device2 device;

    ItemLongClickListener(DeviceListAdapter owner, int position, Device2 device) {
        this.owner = owner;
        this.position = position;
        this.device = device;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemButtonClick(v, this.position, this.device);
        }
        // Returning true marks the long click as consumed, even when no listener is set.
        return true;
    }
}
