/*
 * One time point of a Schedule with its key/value params, ordered by time ascending. time starts
 * at -1 until parse sets it, and compareTo casts its argument, so comparing with anything other
 * than a ScheduleEntry throws ClassCastException.
 */
package com.sn.vhome.model;

import java.util.HashMap;
import java.util.Map;

public class ScheduleEntry implements Comparable {

    public long time;

    final Schedule owner;

    public Map<String, String> params;

    public ScheduleEntry(Schedule owner) {
        this.owner = owner;
        this.time = -1;
        this.params = new HashMap<String, String>();
    }

    public int compareTime(final ScheduleEntry another) {
        if (this.time < another.time) {
            return -1;
        } else if (this.time == another.time) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int compareTo(Object another) {
        return this.compareTime((ScheduleEntry) another);
    }
}
