package com.sn.vhome.service.callback;

import com.sn.vhome.model.TimePlan;

/**
 * Changes and removals come as a TimePlan variant and a timerId variant.
 */
public interface ItemListener {
    void onItemChanged(String result, String description, TimePlan timePlan);
    void onItemName(String result, String description, String timerId);
    void onItemRemoved(String result, String description, TimePlan timePlan);
    void onItemRemovedName(String result, String description, String timerId);

    void onPlanUpdated(String text, String auth, TimePlan plan);

    void onPlanRemoved(String text, String attrname, TimePlan sourceObject);

    void onItemTriple(String text, String attrname, String order);

    void onItemUpdated(String text, String attrname, String order);
}
