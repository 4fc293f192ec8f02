/*
 * Share states: text code 1 maps to share, other numbers map to unShare, and blank text maps to
 * unknown.
 */
package com.sn.vhome.model.device;

public enum ShareState {
    share,
    unShare,
    unknown
}
