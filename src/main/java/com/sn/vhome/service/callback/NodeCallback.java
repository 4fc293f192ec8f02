/*
 * Declares node callbacks; only the changed callback receives an extra string after status.
 */
package com.sn.vhome.service.callback;

public interface NodeCallback {
    void onNodeChanged(String nodeId, String uuid, String nodeType, String status, String extra);
    void onNodeRemoved(String nodeId, String uuid, String nodeType, String status);
}
