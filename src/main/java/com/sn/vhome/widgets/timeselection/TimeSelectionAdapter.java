/*
 * Adapts a list of any objects to the wheel. A null list counts as empty, and the width hint comes
 * from scanning every item's text.
 */
package com.sn.vhome.widgets.timeselection;

import java.util.List;

/**
 * The objects of a list; a WheelItem is shown by its own text, anything else by toString.
 */
public class TimeSelectionAdapter<T> implements TimeWheelAdapter<T> {

    private final List<T> items;

    public TimeSelectionAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list behaves as empty, so the wheel draws nothing and ignores touches.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int getMaximumLength() {
        int length = 0;
        // Walks every item on each call, so the cost grows with the list. Texts are measured
        // through WheelView.textOf, the same rule the wheel draws with.
        for (int i = 0; i < getItemCount(); i++) {
            length = Math.max(length, WheelView.textOf(getItem(i)).length());
        }
        return length;
    }

    public T getItemAt(int index) {
        return getItem(index);
    }
}
