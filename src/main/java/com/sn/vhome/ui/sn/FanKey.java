/*
 * Holds the fan remote's six keys with codes 1 to 6, label string resources and view ids, and
 * finds a key by code or by view id with a linear scan that returns null on a miss.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum FanKey {
    Switch(1, R.string.rc_switch, R.id.rc_switch),
    Mode(2, R.string.rc_mode, R.id.rc_mode),
    WindAdd(3, R.string.rc_wind_add, R.id.rc_wind_add),
    WindSub(4, R.string.rc_wind_sub, R.id.rc_wind_sub),
    Shook(5, R.string.rc_shook, R.id.rc_shook),
    /**
     * Timer is the last constant, so count() returns 6 and the highest valid code is 6.
     */
    Timer(6, R.string.rc_timer, R.id.rc_timer);

    private int code;
    private int nameRes;
    private int viewId;

    private FanKey(int value, int nameRes, int viewId) {
        this.code = value;
        this.nameRes = nameRes;
        this.viewId = viewId;
    }

    /**
     * get the count of {@link FanKey}
     */
    public static int count() {
        return values().length;
    }

    public static FanKey fromCode(int code) {
        for (FanKey item : FanKey.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        // Zero or negative codes also give null, since no constant declares them.
        return null;
    }

    public static FanKey fromViewId(int id) {
        for (FanKey item : FanKey.values()) {
            if (item.getViewId() == id) {
                return item;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public int getViewId() {
        return viewId;
    }

    public int getNameRes() {
        return nameRes;
    }
}
