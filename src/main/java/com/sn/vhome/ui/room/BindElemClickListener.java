/*
 * Forwards a click on a bind element row to BindElemAdapter's item click listener, with the
 * position and record captured at bind time.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.BindElemRecord;

class BindElemClickListener implements View.OnClickListener {
    final BindElemAdapter adapter;
    final int position;
    final BindElemRecord record;

    BindElemClickListener(BindElemAdapter bindElemAdapter, int itemPosition, BindElemRecord bindElemRecord) {
        adapter = bindElemAdapter;
        position = itemPosition;
        record = bindElemRecord;
    }

    /**
     * The click is dropped when no listener is set.
     */
    public void onClick(View v) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(v, this.position, this.record);
    }
}
