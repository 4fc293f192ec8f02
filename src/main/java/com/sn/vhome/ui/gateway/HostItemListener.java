package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.model.AccessEntry;

/**
 * Callbacks that a host list owner implements; each receives the clicked view, the row position
 * and that row's AccessEntry.
 */
public interface HostItemListener {
    void onItemClick(View view, int position, AccessEntry host);

    void onItemLongClick(View view, int position, AccessEntry host);

    void onCheckClick(View view, int position, AccessEntry host);
}
