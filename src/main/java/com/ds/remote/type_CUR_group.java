/*
 * Plain mutable holder of one short group number for each of the seven device kinds.
 */
package com.ds.remote;

public class type_CUR_group {
    public short group_arc;
    public short group_atv;
    public short group_aux;
    public short group_ctv;
    public short group_dvb;
    public short group_dvd;
    public short group_stb;
}
