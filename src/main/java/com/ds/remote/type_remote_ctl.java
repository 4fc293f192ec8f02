/*
 * Plain mutable holder of a device byte, group, key value and state byte array.
 */
package com.ds.remote;

public class type_remote_ctl {
    public byte[] arc_state_var;
    public byte device;
    public short group;
    public byte keyval;
}
