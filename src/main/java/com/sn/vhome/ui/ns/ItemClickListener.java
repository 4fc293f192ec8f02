/*
 * Per-row click handler for the linkage list. It captures the row's position and item when the row
 * is bound, and reports a plain click through the adapter listener's onItemLongClick together with
 * the adapter's sensor type.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.model.sensor.SensorLinkage;

/**
 * 联动设备列表项点击监听实现类
 */
class ItemClickListener implements View.OnClickListener {
    final LinkageListAdapter adapter;
    final int position;
    final SensorLinkage item;

    ItemClickListener(LinkageListAdapter adapter, int position, SensorLinkage item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped; item may be null for an empty row.
        if(adapter.listener != null){
            adapter.listener.onItemLongClick(adapter, v, adapter.sensorType, this.position, this.item);
        }
    }
}
