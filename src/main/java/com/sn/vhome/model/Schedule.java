/*
 * Keeps a schedule's time entries in sync with the compact string held in the inherited extra
 * field. Each entry is written as time#key=value|key=value, and entries are joined with commas.
 * How the time is written depends on the inherited type, so the type must be set before the string
 * is parsed or serialized. setExtra parses at once, getEntries parses lazily when the list is
 * empty, and getExtra writes the list back into the stored string whenever it holds entries. The
 * task id and the repeat days reuse the inherited id and status fields.
 */
package com.sn.vhome.model;

import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.xmlmodel.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class Schedule extends SceneSettings {
    private final String TAG = Schedule.class.getCanonicalName();

    private static String colonSeparator = ":";

    /**
     * This is the regex form of the pipe for String.split, since a bare | would split between
     * every character.
     */
    private static String pipeRegex = "\\|";

    private static String pipeSeparator = "|";

    private static String commaSeparator = ",";

    private static String equalsSeparator = "=";

    /**
     * Parsed form of the extra string. setExtra, getEntries and getExtra keep it in step, and
     * getEntries hands out this live list.
     */
    private List<ScheduleEntry> entries = new ArrayList<ScheduleEntry>();

    /**
     * Builds the string from the entries in list order. Example with type TimeObj: entries of
     * 30000 ms with {a=1} and 60000 ms with no params give "30#a=1,60#". Returns null when the
     * list is empty or the type is unset; null entries and null-valued params are skipped.
     */
    private String serialize(final List<ScheduleEntry> entries) {
        if (entries == null || entries.size() <= 0 || super.getType() == null)
            return null;
        String extra = null;
        String timeStr = null;
        String cpls = null;
        for (ScheduleEntry entry : entries) {
            if (entry == null)
                continue;
            timeStr = String.valueOf(entry.time);
            // HHMMObj writes positive times through DateTimeUtil.formatElapsed but keeps zero or
            // negative times, such as the default -1, as plain numbers. Types other than these two
            // write the raw millisecond value.
            if (super.getType().equals(TimeMode.HHMMObj.getValue())) {
                if (entry.time > 0) {
                    timeStr = DateTimeUtil.formatElapsed(entry.time);
                }
            } else if (super.getType().equals(TimeMode.TimeObj.getValue())) {
                // TimeObj stores whole seconds, so any sub-second part is dropped: 1500 ms becomes
                // "1".
                timeStr = String.valueOf(entry.time / 1000l);
            }
            cpls = timeStr + "#";
            String param = null;
            // Param order follows the key set's iteration order, which for the HashMap
            // ScheduleEntry creates is not insertion order.
            for (String key : entry.params.keySet()) {
                if (entry.params.get(key) != null) {
                    String pair = key + equalsSeparator + entry.params.get(key);
                    if (param != null) {
                        pair = param + pipeSeparator + pair;
                    }
                    param = pair;
                }
            }
            if (param != null) {
                cpls += param;
            }
            if (extra != null) {
                cpls = extra + commaSeparator + cpls;
            }
            extra = cpls;
        }
        Logger.info(TAG, extra);
        return extra;
    }

    /**
     * Rebuilds the entries from the string, clearing the list first, so a blank string or an unset
     * type leaves it empty. Example with type TimeObj: "30#a=1|b,60" yields 30000 ms with {a=1,
     * b=null} and 60000 ms with no params. A non-numeric TimeObj time makes Long.valueOf throw
     * NumberFormatException out to the caller.
     */
    private void parse(final String cpls) {
        entries.clear();

        if (cpls == null || cpls.trim().length() == 0
                || super.getType() == null) {
            Logger.error(TAG, "illegal type or cpl. type=" + super.getType()
                    + " ,cpl=" + cpls);
            return;
        }
        Logger.info(TAG, "cpl=" + cpls);
        String[] cplArr = cpls.split(commaSeparator);
        for (String cplElt : cplArr) {
            ScheduleEntry entry = new ScheduleEntry(this);
            String[] eles = cplElt.split("#");

            // time
            String timeStr = null;
            if (eles.length >= 1) {
                timeStr = eles[0].trim();
                if (super.getType().equals(TimeMode.TimeObj.getValue())) {
                    // TimeObj strings are in seconds and are scaled back to milliseconds; for any
                    // other type, time keeps the entry's default of -1.
                    entry.time = Long.valueOf(timeStr) * 1000;
                } else if (super.getType().equals(TimeMode.HHMMObj.getValue())) {
                    entry.time = DateTimeUtil.parseDurationMillis(timeStr);
                }
            }

            // params
            String[] params = null;
            String[] pair = null;
            String pairKey = null;
            String pairValue = null;
            if (eles.length >= 2) {
                // Only the text between the first and second # is read. Each pipe-separated pair
                // is split on =, and a missing value is stored as null.
                params = eles[1].trim().split(pipeRegex);

                for (String param : params) {
                    pair = param.trim().split(equalsSeparator);
                    int len = pair.length;
                    pairKey = null;
                    if (len >= 1) {
                        pairKey = pair[0];
                    }
                    pairValue = null;
                    if (len >= 2) {
                        pairValue = pair[1];
                    }
                    // A repeated key overwrites the earlier value.
                    entry.params.put(pairKey, pairValue);
                }
            }
            entries.add(entry);
        }
    }

    public void copyFrom(Schedule s) {
        // The type is copied before setExtra so that parse reads the new type. The source's
        // getExtra re-serializes its own entries, so its current list is what gets copied.
        this.setType(s.getType());
        this.setName(s.getName());
        this.setId(s.getId());
        this.setStatus(s.getStatus());
        this.setExtra(s.getExtra());
    }

    @Override
    public void setExtra(String extra) {
        try {
            // Parsing runs before storing, so a string that fails to parse is not stored, and the
            // list is cleared rather than left with a partial result.
            this.parse(extra);
            super.setExtra(extra);
        } catch (Exception e) {
            e.printStackTrace();
            this.entries.clear();
        }
    }

    @Override
    public String getExtra() {
        // Side effect: when entries exist, the stored string is replaced by their serialization.
        // With an empty list the stored string is returned unchanged.
        String oldCpl = super.getExtra();
        Logger.info(TAG, "old cpl=" + oldCpl);
        String cpl = oldCpl;
        if (this.entries.size() > 0) {
            cpl = serialize(this.entries);
            super.setExtra(cpl);
        }
        Logger.info(TAG, "last cpl=" + cpl);
        return cpl;
    }

    public List<ScheduleEntry> getEntries() {
        // Parses lazily when the list is empty but a stored string exists; parse errors are
        // printed and swallowed. Changes made to the returned list show up in the next getExtra.
        if (this.entries.size() == 0 && super.getExtra() != null
                && super.getExtra().length() > 0) {
            try {
                this.parse(super.getExtra());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.entries;
    }

    /**
     * 任务 id（与 getId 相同）
     */
    public String getTid() {
        return getId();
    }

    public void setTid(String tid) {
        setId(tid);
    }

    /**
     * 重复（星期）串，存于 status（见 SceneSettings.copyFrom）
     */
    public String getRepeat() {
        return getStatus();
    }

    public void setRepeat(String repeat) {
        setStatus(repeat);
    }

    public String getWeekDays() {
        return getStatus();
    }

    public void setWeekDays(String weekDays) {
        setStatus(weekDays);
    }

    public void fromTaskItem(TaskItem item) {
        // Copies the item's fields through copyFrom, then passes the stored extra string back
        // through setExtra so the entries are parsed with the newly copied type.
        copyFrom(item);
        this.setExtra(super.getExtra());
    }

}
