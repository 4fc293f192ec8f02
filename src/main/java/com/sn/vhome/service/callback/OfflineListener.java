/*
 * A single callback that reports a task update by its timer id.
 */
package com.sn.vhome.service.callback;

public interface OfflineListener {
    void onTaskUpdated(String timerId);
}
