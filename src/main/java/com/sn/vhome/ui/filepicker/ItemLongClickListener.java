/*
 * Opens the adapter's item menu for the long-pressed row through showMenu.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final FileSelectAdapter adapter;
    private int position;
    private ItemViewHolder holder;

    public ItemLongClickListener(FileSelectAdapter adapter, int position, ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View arg0) {
        b.a.a.n item = this.adapter.items.get(position);
        this.adapter.showMenu(item);
        // Returning false leaves the event unconsumed, so the row's click listener may also run
        // when the press ends.
        return false;
    }
}
