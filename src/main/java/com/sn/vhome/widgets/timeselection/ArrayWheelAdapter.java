/*
 * Wraps a fixed array for a wheel. The count is the array length, each item becomes text through
 * String.valueOf, and the width hint is whatever length the caller passed in.
 */
package com.sn.vhome.widgets.timeselection;

/**
 * The items of an array, shown by their text; length is the widest text expected.
 */
public class ArrayWheelAdapter<T> implements TimeWheelAdapter<String> {

    private final T[] items;

    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An index out of range gives null, which WheelView.textOf draws as empty text.
        if (index < 0 || index >= items.length) {
            return null;
        }
        return String.valueOf(items[index]);
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
