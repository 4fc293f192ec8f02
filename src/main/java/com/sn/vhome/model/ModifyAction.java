/*
 * Three plain modification kinds, add, set and rename, carrying no data.
 */
package com.sn.vhome.model;

public enum ModifyAction {
    add,
    set,
    rename
}
