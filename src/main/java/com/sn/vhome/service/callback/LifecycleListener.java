/*
 * Callbacks for a name changing or being cleared, and an id being updated or cleared.
 */
package com.sn.vhome.service.callback;

public interface LifecycleListener {
    void onNameChanged(String tag);
    void onNameCleared(String status);
    void onIdUpdated(String exceptionMsg);
    void onIdCleared();
}
