/*
 * Callback for taps and long presses on a room resource, carrying the page's network and device
 * ids.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;

public interface ResActionListener {
    void onResClick(View view, String nid, String did, ResRecord resRecord);

    void onResLongClick(View view, String nid, String did, ResRecord resRecord);
}
