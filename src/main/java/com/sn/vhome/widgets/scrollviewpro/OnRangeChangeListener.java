/*
 * Declares one callback; both values have type T, while the bar arrives as RangeSeekBar<?>.
 */
package com.sn.vhome.widgets.scrollviewpro;

/**
 * Told the selected minimum and maximum of a RangeSeekBar when they change.
 */
public interface OnRangeChangeListener<T extends Number> {

    void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
}
