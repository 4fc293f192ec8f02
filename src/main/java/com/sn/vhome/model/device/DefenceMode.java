/*
 * Two defence modes, parsed elsewhere from the text codes 0 (manual) and 1 (defencing).
 */
package com.sn.vhome.model.device;

public enum DefenceMode {

    manual, defencing
}
