/*
 * Click handler for one row that keeps the row's position and Device2 and forwards the click to
 * the adapter's RosterActionListener, doing nothing while none is set.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.Device2;

class ItemClickListener2 implements View.OnClickListener {

    final DeviceListAdapter owner;

    final int position;

    final Device2 roster;

    ItemClickListener2(DeviceListAdapter owner, int position, Device2 roster) {
        this.owner = owner;
        this.position = position;
        this.roster = roster;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemClick(v, this.position, this.roster);
        }
    }
}
