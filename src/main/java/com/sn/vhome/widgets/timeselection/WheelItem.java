/*
 * Lets an item choose its wheel text; WheelView.textOf prefers it over toString.
 */
package com.sn.vhome.widgets.timeselection;

/**
 * An object that a wheel shows by its own text.
 */
public interface WheelItem {

    String onGetWheelItemText();
}
