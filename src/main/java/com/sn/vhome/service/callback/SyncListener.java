package com.sn.vhome.service.callback;

/**
 * onSyncFailed passes no reason to the listener.
 */
public interface SyncListener {
    void onSyncStarted(String type);
    void onSyncProgress(String type);
    void onSyncDone(String result);
    void onSyncFailed();

    void onActionReset();

    void onActionAdded(String actionName);

    void onActionUpdated(String actionName);

    void onActionRemoved(String actionName);
}
