/*
 * Long-click listener for the key list that ignores every long click.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.ui.callback.ItemLongClickListener;

class EmptyItemLongClickListener implements ItemLongClickListener {
    final BaseKeyListActivity owner;

    EmptyItemLongClickListener(BaseKeyListActivity owner) {
        this.owner = owner;
    }

    /**
     * Deliberately empty, so long-pressing a key has no effect in any mode.
     */
    @Override
    public void onItemLongClick(View view, int position, Object data) {
    }
}
