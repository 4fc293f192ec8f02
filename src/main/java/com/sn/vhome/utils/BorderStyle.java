/*
 * Two border style constants with no attached data or behavior.
 */
package com.sn.vhome.utils;

public enum BorderStyle {
    bigNoBorder, smallNoBorder;
}
