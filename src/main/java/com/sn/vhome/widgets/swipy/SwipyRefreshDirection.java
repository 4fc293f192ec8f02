/*
 * Maps the integer direction setting to a constant; getFromInt scans the values and falls back to
 * BOTH, so an unknown number such as 5 enables both edges.
 */
package com.sn.vhome.widgets.swipy;

/**
 * The edge a refresh is pulled from; the values match the srl_direction attribute (0 top, 1
 * bottom, 2 both).
 */
public enum SwipyRefreshDirection {

    TOP(0),

    BOTTOM(1),

    BOTH(2);

    private final int value;

    SwipyRefreshDirection(int value) {
        this.value = value;
    }

    public static SwipyRefreshDirection getFromInt(int value) {
        for (SwipyRefreshDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
