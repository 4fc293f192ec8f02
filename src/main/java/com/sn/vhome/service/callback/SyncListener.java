package com.sn.vhome.service.callback;

/**
 * onSyncFailed passes no reason to the listener.
 */
public interface SyncListener {
    void onSyncStarted(String type);
    void onSyncProgress(String type);
    void onSyncDone(String result);
    void onSyncFailed();
}
