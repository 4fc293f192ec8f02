/*
 * Action callbacks for add, update and remove, each given a string, plus a reset with no
 * arguments.
 */
package com.sn.vhome.service.callback;

public interface SyncListener {
    void onActionAdded(String type);
    void onActionUpdated(String type);
    void onActionRemoved(String result);
    void onActionReset();
}
