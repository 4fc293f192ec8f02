/*
 * Forwards a tap on an element row to the adapter's item click listener with the position and item
 * captured at bind time; does nothing when no listener is set.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

class ElemClickListener implements View.OnClickListener {
    final ElemBindAdapter adapter;
    final Object item;
    final int position;

    ElemClickListener(ElemBindAdapter elemBindAdapter, int position, Object item) {
        this.adapter = elemBindAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(view, this.position, this.item);
        }
    }
}
