/*
 * Declares schedule callbacks keyed by did. onSchedule passes two TimeSegment lists with a level,
 * a long version and an enabled flag.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.TimeSegment;

import java.util.List;

public interface ScheduleListener {
    void onSchedule(String did, String serviceOrSubDid, List<TimeSegment> segments, List<TimeSegment> data, String level, long version, boolean enabled);
    void onScheduleRemoved(String did, String serviceOrSubDid, String deviceId);
}
