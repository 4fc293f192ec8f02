/*
 * Plain mutable holder of an arc group number with clock hour and minute bytes.
 */
package com.ds.remote;

public class type_updatatime {
    public short arc_group;
    public byte clk_hour;
    public byte clk_min;
}
