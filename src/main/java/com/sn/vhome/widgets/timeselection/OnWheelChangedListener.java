/*
 * WheelView calls this from setCurrentItem with the old index and the new index.
 */
package com.sn.vhome.widgets.timeselection;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
