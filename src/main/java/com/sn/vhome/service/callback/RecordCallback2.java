/*
 * Record and task listeners keyed by id: a result with a timestamp and a Schedule, fetch and set
 * failures with a title and message, a task added with a title, and warnings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Schedule;

public interface RecordCallback2 {
    void onRecordResult(String id, String message, long timestamp, Schedule schedule);

    void onTaskFetchFailed(String id, String title, String message);

    void onTaskSetFailed(String id, String title, String message);

    void onTaskAdded(String id, String title);

    /**
     * Add failure and warning take the same parameters.
     */
    void onTaskAddFailed(String id, String message);

    void onRecordWarning(String id, String message);
}
