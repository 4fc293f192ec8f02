/*
 * Layout styles for LineChartView; scroll is the only one and is its default.
 */
package com.sn.vhome.widgets.imageview;

/**
 * How a LineChartView lays out its points: scroll spaces them evenly by their order, so the newest
 * sample is always at the right edge.
 */
public enum LineChartStyle {

    scroll
}
