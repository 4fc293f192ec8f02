/*
 * Timeline listeners keyed by id: a Schedule list with a timestamp on load, a title and message on
 * update, and a message only for fetch failure and removal.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Schedule;

import java.util.List;

public interface TimelineCallback {
    void onTimelineLoaded(String id, long timestamp, List<Schedule> schedules);

    void onTimelineUpdated(String id, String title, String message);

    void onTaskListFetchFailed(String id, String message);

    void onTimelineRemoved(String id, String message);
}
