/*
 * Forwards a tap on a socket row image to the adapter's item click listener, with the row position
 * and record bound when the row was filled.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class SubKeyClickListener implements View.OnClickListener {

    final SubKeyListAdapter adapter;
    final int position;
    final SubKeyRecord record;

    SubKeyClickListener(SubKeyListAdapter adapter, int position, SubKeyRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives taps.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, position, record);
        }
    }
}
