/*
 * Sort orders for FileComparator: name or last-modified time, ascending (Up) or descending (Des).
 */
package com.sn.vhome.utils;

public enum FileSortType {
    FileNameUp,
    FileNameDes,
    LastModifiedUp,
    LastModifiedDes

}
