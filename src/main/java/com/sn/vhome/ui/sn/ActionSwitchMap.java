/*
 * Builds a lookup table from each MenuAction ordinal to a case number: rename 1, editJack 2, del
 * 3, and any other action stays 0.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.ui.mode.MenuAction;

class ActionSwitchMap {
    static final int[] $SwitchMap$com$sn$vhome$ui$mode$MenuAction = new int[MenuAction.values().length];

    static {
	// Each entry has its own try, so a constant that is absent at run time raises
	// NoSuchFieldError, leaves only its slot at 0, and the other entries are still filled.
	try {
	    $SwitchMap$com$sn$vhome$ui$mode$MenuAction[MenuAction.rename
		    .ordinal()] = 1;
	} catch (NoSuchFieldError ex) {
	}
	try {
	    $SwitchMap$com$sn$vhome$ui$mode$MenuAction[MenuAction.editJack
		    .ordinal()] = 2;
	} catch (NoSuchFieldError ex) {
	}
	try {
	    $SwitchMap$com$sn$vhome$ui$mode$MenuAction[MenuAction.del
		    .ordinal()] = 3;
	} catch (NoSuchFieldError ex) {
	}
    }
}
