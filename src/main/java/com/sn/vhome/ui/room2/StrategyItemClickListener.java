/*
 * On an item tap, casts the item to StrategyRecord and passes its RoomStrategyBindAdapter key to
 * the dialog adapter's setFilterKey.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.callback.ItemClickListener;

class StrategyItemClickListener implements ItemClickListener {
    final DialogRoomStrategyAdd dialog;

    StrategyItemClickListener(DialogRoomStrategyAdd inner) {
        this.dialog = inner;
    }

    @Override // com.sn.vhome.ui.callback.ItemClickListener
    public void onItemClick(View view, int position, Object item) {
        this.dialog.adapter.setFilterKey(RoomStrategyBindAdapter.keyOf((StrategyRecord) item));
    }
}
