/*
 * Callback for a screen that can reload its content on request; LiveListFragment implements it by
 * asking its parent to reload devices.
 */
package com.sn.vhome.ui.main_out;

public interface RefreshCallback {

    void refresh();
}
