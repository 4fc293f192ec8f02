/*
 * Contract between WheelView and its item sources: a count, an item by index and a width hint in
 * characters. The default methods forward to these three.
 */
package com.sn.vhome.widgets.timeselection;

/**
 * Items shown by a WheelView.
 */
public interface TimeWheelAdapter<T> {

    int getItemCount();

    T getItem(int index);

    /** Length of the longest item text, for sizing the wheel. */
    int getMaximumLength();

    /*
     * The same under the other names that callers use.
     */
    default int getCount() {
        return getItemCount();
    }

    default int getItemsCount() {
        return getItemCount();
    }

    default T getItemValue(int index) {
        return getItem(index);
    }

    /**
     * The text comes from WheelView.textOf, so a null item gives empty text and a WheelItem gives
     * its own text.
     */
    default String getItemText(int index) {
        return WheelView.textOf(getItem(index));
    }
}
