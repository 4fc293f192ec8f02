/*
 * Four listener methods for an action keyed by id and action: started with a message, progress
 * text, done, and done with extra text.
 */
package com.sn.vhome.service.callback;

public interface ActionCallback {
    void onActionStarted(String id, String action, String message);

    void onActionProgress(String id, String action, String progress);

    void onActionDone(String id, String action);

    void onActionDoneWithResult(String id, String action, String extra);
}
