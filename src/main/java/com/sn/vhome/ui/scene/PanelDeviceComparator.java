package com.sn.vhome.ui.scene;

import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.model.Scene;

import java.util.Comparator;

/** Sorts scenes: toggle mode first, then by mode, then by id descending. */
class PanelDeviceComparator implements Comparator {
	
	final PanelActivity activity;
	
	PanelDeviceComparator(PanelActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sort order is toggle-mode scenes first, then other modes by mode value, then by id
	 * descending. For example, ids "5" and "3" in the same mode sort "5" first.
	 */
	public int compareItems(Scene arg0, Scene arg1) {
		int loRslt;
		// toggle模式，群场景排前
		if( SwitchAction.toggle.equals(arg1.getMode()) && !SwitchAction.toggle.equals(arg0.getMode())) {
			loRslt = 1;
		}
		else if( !SwitchAction.toggle.equals(arg1.getMode()) && SwitchAction.toggle.equals(arg0.getMode())) {
			loRslt = -1;
		}
		else {
			// Both scenes are toggle or both are not, so they are ordered by the string value of
			// their mode.
			loRslt = arg0.getMode().getValue().compareTo(arg1.getMode().getValue());
		}
		return loRslt == 0 ? arg1.getId().compareTo(arg0.getId()) : loRslt;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// Casts without checking, so a non-Scene element throws ClassCastException.
		return compareItems((Scene) arg0, (Scene) arg1);
	}
}
