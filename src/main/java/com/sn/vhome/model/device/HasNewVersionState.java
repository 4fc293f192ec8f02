/*
 * Whether a newer version exists; unknown is used when the source text is null or blank.
 */
package com.sn.vhome.model.device;

public enum HasNewVersionState {
    has,
    none,
    unknown
}
