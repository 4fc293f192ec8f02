/*
 * Orders Integers largest first by negating their natural comparison.
 */
package com.sn.vhome.model.chat;

import java.util.Comparator;

class DescendingIntegerComparator implements Comparator {
    final SortedScanThread outer;

    DescendingIntegerComparator(SortedScanThread thread) {
        this.outer = thread;
    }

    public int compareDescending(Integer o1, Integer o2) {
        // Example: comparing 3 with 5, compareTo gives -1, which is negated to 1, so 5 sorts
        // first.
        return -o1.compareTo(o2);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDescending((Integer) first, (Integer) second);
    }
}
