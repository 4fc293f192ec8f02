/*
 * Defines the cable TV remote's fourteen keys, each carrying a code, a label string resource and a
 * button view id. fromCode and fromViewId walk values() in order and return the first constant
 * whose field matches, or null otherwise; RcKeyUtils uses them to convert between clicked buttons,
 * stored codes and display names.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.R;

public enum CableTvKey {
    Switch(1, R.string.rc_switch, R.id.rc_switch),
    Mute(2, R.string.rc_mute, R.id.rc_mute),
    ChannelAdd(3, R.string.rc_channel_add, R.id.rc_channel_add),
    ChannelSub(4, R.string.rc_channel_sub, R.id.rc_channel_sub),
    VolumeAdd(5, R.string.rc_volume_add, R.id.rc_volume_add),
    VolumeSub(6, R.string.rc_volume_sub, R.id.rc_volume_sub),
    Up(7, R.string.rc_up, R.id.rc_up),
    Down(8, R.string.rc_down, R.id.rc_down),
    Left(9, R.string.rc_left, R.id.rc_left),
    Right(10, R.string.rc_right, R.id.rc_right),

    /**
     * Confirm and Menu share one source line but are separate constants with codes 11 and 12.
     * Codes stay consecutive, so each code minus one equals the constant's ordinal.
     */
    Confirm(11, R.string.rc_confirm, R.id.rc_confirm), Menu(12,
            R.string.rc_menu, R.id.rc_menu),

    Broadcast(13, R.string.rc_broadcast, R.id.rc_broadcast),
    Back(14, R.string.rc_back, R.id.rc_back);

    private int code;
    private int nameRes;
    private int viewId;

    private CableTvKey(int value, int nameRes, int viewId) {
        this.code = value;
        this.nameRes = nameRes;
        this.viewId = viewId;
    }

    /**
     * get the count of {@link CableTvKey}
     */
    public static int count() {
        return values().length;
    }

    public static CableTvKey fromCode(int code) {
        for (CableTvKey item : CableTvKey.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    public static CableTvKey fromViewId(int id) {
        for (CableTvKey item : CableTvKey.values()) {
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
