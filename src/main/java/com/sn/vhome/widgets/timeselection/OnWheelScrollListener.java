/*
 * WheelView calls start on a drag's first move, and stop on release or cancel.
 */
package com.sn.vhome.widgets.timeselection;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {

    void onWheelStart(WheelView wheel);

    void onWheelStop(WheelView wheel);
}
