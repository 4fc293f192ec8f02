/*
 * Forwards a click on an appliance row to the adapter's item click listener, passing the row
 * position and appliance captured when the row was bound.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;

class ApplianceClickListener implements View.OnClickListener {
    final ElemAppliancesAdapter adapter;
    final int position;
    final Ne500Defines.LoadAppliance appliance;

    ApplianceClickListener(ElemAppliancesAdapter appliancesAdapter, int itemPosition, Ne500Defines.LoadAppliance loadAppliance) {
        adapter = appliancesAdapter;
        position = itemPosition;
        appliance = loadAppliance;
    }

    /**
     * Does nothing when the adapter has no item click listener set.
     */
    public void onClick(View v) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(v, this.position, this.appliance);
    }
}
