/*
 * Task listeners: a start with a message, and a completion naming an item and giving a
 * description.
 */
package com.sn.vhome.service.callback;

public interface TaskCallback {
    void onTaskStarted(String id, String taskName, String message);

    void onTaskDone(String id, String taskName, String itemName, String description);
}
