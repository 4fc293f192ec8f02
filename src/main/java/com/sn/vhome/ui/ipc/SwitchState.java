package com.sn.vhome.ui.ipc;

public enum SwitchState {
    on(4),
    off(-1),
    unkown(-2);

    private int value = 0;

    private SwitchState(int value) {
        this.value = value;
    }

    final int getValue() {
        return this.value;
    }

    // Maps a raw value onto a state: at or below unkown's value, above off's value, or off.
    public static SwitchState fromValue(int value) {
        return value <= unkown.getValue()? unkown:(value > off.getValue()? on:off);
    }
}
