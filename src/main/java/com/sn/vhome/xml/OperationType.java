/*
 * Operation written as the op attribute, using each constant's name.
 */
package com.sn.vhome.xml;

public enum OperationType {
    add,
    del,
    mod
}
