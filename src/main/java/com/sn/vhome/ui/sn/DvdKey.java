/*
 * Enumerates the DVD remote's sixteen keys, from power and navigation to playback and volume, with
 * codes 1 to 16, label string resources and button view ids. Static lookups scan values() to turn
 * a stored code or a clicked view id back into its constant, and give null when no constant
 * matches.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum DvdKey {
    Switch(1, R.string.rc_switch, R.id.rc_switch),
    PopUp(2, R.string.rc_popup, R.id.rc_popup),
    Up(3, R.string.rc_up, R.id.rc_up),
    Down(4, R.string.rc_down, R.id.rc_down),
    Left(5, R.string.rc_left, R.id.rc_left),
    Right(6, R.string.rc_right, R.id.rc_right),
    Confirm(7, R.string.rc_confirm, R.id.rc_confirm),
    Previous(8, R.string.rc_previous, R.id.rc_previous),
    Rewind(9, R.string.rc_rewind, R.id.rc_rewind),
    Forward(10, R.string.rc_forward, R.id.rc_forward),
    Next(11, R.string.rc_next, R.id.rc_next),
    Stop(12, R.string.rc_stop, R.id.rc_stop),
    Play(13, R.string.rc_play, R.id.rc_play),
    Pause(14, R.string.rc_pause, R.id.rc_pause),
    VolumeAdd(15, R.string.rc_volume_add, R.id.rc_volume_add),
    VolumeSub(16, R.string.rc_volume_sub, R.id.rc_volume_sub);

    private int code;
    private int nameRes;
    private int viewId;

    private DvdKey(int value, int nameRes, int viewId) {
        this.code = value;
        this.nameRes = nameRes;
        this.viewId = viewId;
    }

    /**
     * get the count of {@link DvdKey}
     */
    public static int count() {
        // Returns 16 here; because codes start at 1 and have no gaps, valid codes span 1 to
        // count().
        return values().length;
    }

    public static DvdKey fromCode(int code) {
        for (DvdKey item : DvdKey.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    /**
     * Used by RcKeyUtils.getKeyCode for the DVD type. An id from another layout, such as rc_home,
     * yields null.
     */
    public static DvdKey fromViewId(int id) {
        for (DvdKey item : DvdKey.values()) {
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
