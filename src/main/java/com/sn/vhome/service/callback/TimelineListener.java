/*
 * Three callbacks. The first carries two TimeSegment lists, a text, a long named dateText and a
 * flag; the other two carry only strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.TimeSegment;
import java.util.List;

/**
 * Events that EventDispatcher hands to its TimelineListener objects.
 */
public interface TimelineListener {
    void onSegmentsFlag(String a, String b, List<TimeSegment> list1, List<TimeSegment> list2, String text, long dateText, boolean flag);
    void onMediaIndexFailed(String text, String a, String b);
    void onCalendarDayRemoved(String text, String a, String b);
}
