package com.sn.vhome.utils;

/**
 * Pixel sizes and an ARGB color; dashGap above 0 makes the stroke dashed.
 */
public class StrokeStyle {
    int width;  //描边的线宽
    int color; //描边的颜色
    int dashWidth; //虚线的宽度
    int dashGap; //虚线描边的间隔
}
