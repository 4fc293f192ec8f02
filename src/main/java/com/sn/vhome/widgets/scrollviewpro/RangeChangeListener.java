package com.sn.vhome.widgets.scrollviewpro;

/**
 * The same listener as OnRangeChangeListener, under the name some screens use.
 */
public interface RangeChangeListener<T extends Number> extends OnRangeChangeListener<T> {
}
