/*
 * Time plan callbacks: updates and removals carry a TimePlan, while a failed fetch and an item
 * update carry only a timer id string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.TimePlan;

public interface ItemListener {
    void onPlanUpdated(String result, String description, TimePlan timePlan);
    void onTimePlanFetchFailed(String result, String description, String timerId);
    void onPlanRemoved(String result, String description, TimePlan timePlan);
    void onItemUpdated(String result, String description, String timerId);
}
