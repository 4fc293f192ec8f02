/*
 * Stores a tapped list item as the dialog adapter's selection, using the key that
 * ElemBindAdapter.getKey builds from the item's model object.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.ui.callback.ItemClickListener;

class DeviceSelectListener implements ItemClickListener {
    final DialogRoomDevAdd dialog;

    DeviceSelectListener(DialogRoomDevAdd dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View v, int position, Object model) {
        this.dialog.adapter.setSelectedKey(ElemBindAdapter.getKey(model));
    }
}
