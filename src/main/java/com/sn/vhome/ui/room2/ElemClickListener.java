package com.sn.vhome.ui.room2;

import android.view.View;

/**
 * Forwards a row click with the position and item captured at bind time.
 */
class ElemClickListener implements View.OnClickListener {
    final ElemBindAdapter adapter;
    final Object item;
    final int position;

    ElemClickListener(ElemBindAdapter elemBindAdapter, int i, Object obj) {
        this.adapter = elemBindAdapter;
        this.position = i;
        this.item = obj;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(view, this.position, this.item);
        }
    }
}
