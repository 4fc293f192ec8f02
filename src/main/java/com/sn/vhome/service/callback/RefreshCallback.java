/*
 * Listener with a single refresh event and no data, fired by CallbackHub.notifyRefresh.
 */
package com.sn.vhome.service.callback;

public interface RefreshCallback {

    void onRefresh();
}
