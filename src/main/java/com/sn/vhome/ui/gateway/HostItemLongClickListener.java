/*
 * Forwards long presses on a host row's body to the HostListAdapter's listener, with the position
 * and entry captured at bind time.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;

class HostItemLongClickListener implements View.OnLongClickListener {

    private AccessEntry host;
    private int position;
    final HostListAdapter adapter;

    public HostItemLongClickListener(HostListAdapter adapter, int position, AccessEntry entry) {
        this.adapter = adapter;
        this.position = position;
        this.host = entry;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()){
            case R.id.item_layout:
                // A null listener skips the callback, but the method still returns false.
                if (null != this.adapter.listener) {
                    this.adapter.listener.onItemLongClick(view, this.position, this.host);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed, so Android may also deliver the
        // ordinary click when the finger lifts.
        return false;
    }
}
