/*
 * Forwards clicks on a host row's body or its mode toggle to the HostListAdapter's listener. The
 * click carries the row position and entry captured when the row was bound.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;

class HostItemClickListener implements View.OnClickListener {

    private AccessEntry host;
    private int position;
    final HostListAdapter adapter;

    public HostItemClickListener(HostListAdapter adapter, int position, AccessEntry entry) {
        this.adapter = adapter;
        this.position = position;
        this.host = entry;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a listener set after binding still receives
        // clicks; while it is null, clicks are dropped.
        if (null != this.adapter.listener) {
            switch (view.getId()){
                case R.id.item_layout:
                    this.adapter.listener.onItemClick(view, this.position, this.host);
                    break;
                case R.id.item_check_lyt:
                    this.adapter.listener.onCheckClick(view, this.position, this.host);
                    break;
                // Views with any other id are ignored.
                default:
                    break;
            }
        }
    }
}
