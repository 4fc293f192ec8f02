/*
 * Click handler bound to one list row. Ordinary device types select the row in the adapter, while
 * special types are forwarded to the adapter's listener as a long click carrying the row's device.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.Device2;

class ItemClickListener implements View.OnClickListener{

    final DeviceListAdapter adapter;
    final Device2 user;
    final int position;

    ItemClickListener(DeviceListAdapter adapter, Device2 user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(!adapter.isSpecialDeviceType(user.deviceType)){
            adapter.selectItem(position);
            return;
        }
        // With no listener set, a click on a special type does nothing.
        if (adapter.listener != null)
            adapter.listener.onItemLongClick(view, position, user);
    }
}
