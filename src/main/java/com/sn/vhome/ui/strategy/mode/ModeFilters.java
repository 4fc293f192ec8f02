/*
 * Static helpers that filter AccessEntry lists by their selected flag or status; each returns a
 * new list and treats a null input as empty.
 */
package com.sn.vhome.ui.strategy.mode;

import com.sn.vhome.model.AccessEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeFilters {

    // 获取已启用的模式
    public static List<AccessEntry> getEnabledModes(List<AccessEntry> modes) {
        List<AccessEntry> enabledMode = new ArrayList<AccessEntry>();
        if (null != modes) {
            for (AccessEntry mode : modes) {
                // selected is a Boolean, so null counts as not enabled.
                if (null != mode.selected && mode.selected) {
                    enabledMode.add(mode);
                }
            }
        }
        return enabledMode;
    }

    // 按照启用和禁用进行分类
    public static Map<Boolean, List<AccessEntry>> partitionByEnabled(List<AccessEntry> models) {
        List<AccessEntry> e = new ArrayList<AccessEntry>();
        List<AccessEntry> d = new ArrayList<AccessEntry>();
        // Both keys are always present, so callers can use get(true) and get(false) without null
        // checks, and entries keep their input order within each list.
        Map<Boolean, List<AccessEntry>> r = new HashMap<Boolean, List<AccessEntry>>();
        if (null != models) {
            for (AccessEntry mode : models) {
                if (null != mode.selected && mode.selected) {
                    e.add(mode);
                } else {
                    d.add(mode);
                }
            }
        }
        r.put(true, e);
        r.put(false, d);
        return r;
    }

    // 只保留状态为1的项
    public static List<AccessEntry> filterByType(List<AccessEntry> modes) {
        List<AccessEntry> o = new ArrayList<AccessEntry>();
        if (null != modes) {
            for (AccessEntry mode : modes) {
                // The test reads status alone, and only the value 1 passes.
                if (1 == mode.status) {
                    o.add(mode);
                }
            }
        }
        return o;
    }
}
