/*
 * Forwards a long press on a socket row image to the adapter's item long-click listener, with the
 * bound position and record.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class SubKeyLongClickListener implements View.OnLongClickListener {

    final SubKeyListAdapter adapter;
    final int position;
    final SubKeyRecord record;

    SubKeyLongClickListener(SubKeyListAdapter adapter, int position, SubKeyRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(view, position, record);
        }
        // Returns true even with no listener set, so the long press is always consumed and no
        // click follows it.
        return true;
    }
}
