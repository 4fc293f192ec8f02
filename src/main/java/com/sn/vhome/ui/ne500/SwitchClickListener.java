/*
 * Forwards an icon click to the adapter's item click listener, along with the position and record
 * captured when the row was bound. The listener is read at click time, so one set after binding
 * still gets the call; if none is set, the click does nothing.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class SwitchClickListener implements View.OnClickListener {
    final SwitchPanelAdapter adapter;
    final int position;
    final SubKeyRecord record;
    SwitchClickListener(SwitchPanelAdapter adapter,int position,SubKeyRecord record){
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if(adapter.itemClickListener != null){
            adapter.itemClickListener.onItemClick(v,position,record);
        }
    }
}
