/*
 * Describes the set-top box remote's eleven keys, pairing codes 1 to 11 with label string
 * resources and button view ids, and resolves a key from either number by linear search.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum BoxKey {
    Switch(1, R.string.rc_switch, R.id.rc_switch),
    Home(2, R.string.rc_home, R.id.rc_home),
    Mute(3, R.string.rc_mute, R.id.rc_mute),
    Up(4, R.string.rc_up, R.id.rc_up),
    Down(5, R.string.rc_down, R.id.rc_down),
    Left(6, R.string.rc_left, R.id.rc_left),
    Right(7, R.string.rc_right, R.id.rc_right),
    Confirm(8, R.string.rc_confirm, R.id.rc_confirm),
    VolumeAdd(9, R.string.rc_volume_add, R.id.rc_volume_add),
    VolumeSub(10, R.string.rc_volume_sub, R.id.rc_volume_sub),
    /**
     * Back is last with code 11, so RcKeyUtils.toIndex gives 10, which is count() minus one.
     */
    Back(11, R.string.rc_back,R.id.rc_back);

    private int code;
    private int nameRes;
    private int viewId;

    private BoxKey(int value, int nameRes, int viewId) {
        this.code = value;
        this.nameRes = nameRes;
        this.viewId = viewId;
    }

    /**
     * get the count of {@link BoxKey}
     */
    public static int count() {
        return values().length;
    }

    public static BoxKey fromCode(int code) {
        for (BoxKey item : BoxKey.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    public static BoxKey fromViewId(int id) {
        for (BoxKey item : BoxKey.values()) {
            if (item.getViewId() == id) {
                return item;
            }
        }
        // Returns null if no button id matches; for example, rc_channel_add is used by CableTvKey
        // but not here.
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
