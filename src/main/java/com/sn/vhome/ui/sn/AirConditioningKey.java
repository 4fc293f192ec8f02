/*
 * Maps each air-conditioning remote key to a numeric code, a string resource for its label and a
 * view id, and looks keys up by code or view id. Both lookups scan the constants in declaration
 * order and return the first match, or null when none matches.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum AirConditioningKey {
    /**
     * 开
     */
    Open(1, R.string.rc_open, R.id.rc_open),
    /**
     * 关
     */
    Close(2, R.string.rc_close, R.id.rc_close),
    /**
     * Codes run from 1 to 10 in declaration order, so RcKeyUtils.toIndex turns each code into its
     * position; for example, Num23 with code 3 gives index 2.
     */
    Num23(3, R.string.rc_num23, R.id.rc_num23),
    Num24(4, R.string.rc_num24, R.id.rc_num24),
    Num25(5, R.string.rc_num25, R.id.rc_num25),
    Num26(6, R.string.rc_num26, R.id.rc_num26),
    Num27(7, R.string.rc_num27, R.id.rc_num27),
    Num28(8, R.string.rc_num28, R.id.rc_num28),
    Num29(9, R.string.rc_num29, R.id.rc_num29),
    Num30(10, R.string.rc_num30, R.id.rc_num30);

    private int code;
    private int nameRes;
    private int viewId;

    private AirConditioningKey(int value, int nameRes, int viewId) {
        this.code = value;
        this.nameRes = nameRes;
        this.viewId = viewId;
    }

    /**
     * get the count of {@link AirConditioningKey}
     */
    public static int count() {
        return values().length;
    }

    public static AirConditioningKey fromCode(int code) {
        for (AirConditioningKey item : AirConditioningKey.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        // An unknown code gives null, which RcKeyUtils.getKeyName checks for before reading the
        // name resource.
        return null;
    }

    public static AirConditioningKey fromViewId(int id) {
        for (AirConditioningKey item : AirConditioningKey.values()) {
            if (item.getViewId() == id) {
                return item;
            }
        }
        return null;
    }

    public int getViewId() {
        return viewId;
    }

    public int getCode() {
        return code;
    }

    public int getNameRes() {
        return nameRes;
    }
}
