/*
 * On/off switch state; off is declared first, so its ordinal is 0.
 */
package com.sn.vhome.model.device;

public enum SwitchState {
    off,
    on
}
