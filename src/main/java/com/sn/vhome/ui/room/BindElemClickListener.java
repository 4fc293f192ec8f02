package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.BindElemRecord;

/**
 * Passes a row click to the adapter's listener along with the row's position and record. The click
 * is dropped if no listener is set.
 */
class BindElemClickListener implements View.OnClickListener {
    final BindElemAdapter adapter;
    final int position;
    final BindElemRecord record;

    BindElemClickListener(BindElemAdapter paramBindElem, int paramInt, BindElemRecord paramRecord) {
        adapter = paramBindElem;
        position = paramInt;
        record = paramRecord;
    }

    public void onClick(View paramView) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(paramView, this.position, this.record);
    }
}
