/*
 * Long-press counterpart of SwitchClickListener: it forwards to the adapter's item long-click
 * listener when one is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class SwitchLongClickListener implements View.OnLongClickListener {
    final SwitchPanelAdapter adapter;
    final int position;
    final SubKeyRecord record;
    SwitchLongClickListener(SwitchPanelAdapter adapter,int position,SubKeyRecord record){
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }
    @Override
    public boolean onLongClick(View v) {
        if(adapter.itemLongClickListener != null){
            adapter.itemLongClickListener.onItemLongClick(v,position,record);
        }
        // Returns true even when no listener is set, which consumes the long press so Android does
        // not also deliver a normal click.
        return true;
    }
}
