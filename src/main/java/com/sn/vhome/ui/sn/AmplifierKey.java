/*
 * Lists the amplifier remote's keys, each tied to a code from 1 to 10, a label string resource and
 * the view id of its button. fromCode and fromViewId scan values() linearly and return null on a
 * miss, so callers must handle that case.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum AmplifierKey {
    Switch(1, R.string.rc_switch, R.id.rc_switch),
    Mute(2, R.string.rc_mute, R.id.rc_mute),
    Menu(3, R.string.rc_menu, R.id.rc_menu),
    VolumeAdd(4, R.string.rc_volume_add, R.id.rc_volume_add),
    VolumeSub(5, R.string.rc_volume_sub, R.id.rc_volume_sub),
    Up(6, R.string.rc_up, R.id.rc_up),
    Down(7, R.string.rc_down, R.id.rc_down),
    Left(8, R.string.rc_left, R.id.rc_left),
    Right(9, R.string.rc_right, R.id.rc_right),
    Confirm(10, R.string.rc_confirm, R.id.rc_confirm);

    private int code;
    private int nameRes;
    private int viewId;

    private AmplifierKey(int value, int nameRes, int viewId) {
        this.code = value;
        this.nameRes = nameRes;
        this.viewId = viewId;
    }

    /**
     * get the count of {@link AmplifierKey}
     */
    public static int count() {
        return values().length;
    }

    public static AmplifierKey fromCode(int code) {
        for (AmplifierKey item : AmplifierKey.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        // getKeyName guards against this null, while getKeyCode depends on catching the exception
        // that follows in order to return -1.
        return null;
    }

    /**
     * View ids are shared with other key enums (rc_switch also appears in BoxKey), so the right
     * enum must be chosen from the remote type first.
     */
    public static AmplifierKey fromViewId(int id) {
        for (AmplifierKey item : AmplifierKey.values()) {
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
