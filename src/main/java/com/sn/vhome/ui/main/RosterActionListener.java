/*
 * Callback set for roster rows: status changes given by position and device id, plus click,
 * long-click, button-click and selection events with the view and position.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.Device2;

public interface RosterActionListener {

    void onStatusChanged(int position, boolean status, String did);

    void onItemClick(View itemView, int position, Device2 roster);

    void onItemLongClick(View itemView, int position, Device2 roster);

    void onItemButtonClick(View itemView, int position, Device2 roster);

    void onItemSelected(View v, int position, Object itemObj);
}
