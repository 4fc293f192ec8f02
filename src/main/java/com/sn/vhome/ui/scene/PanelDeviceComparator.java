/*
 * Orders Scene objects so that toggle-mode scenes come first, then the rest by their mode value.
 * Ties are broken by id in reverse natural order.
 */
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
	 * Example: if scene1 is toggle and scene2 is not, the result is -1 and scene1 sorts first. If
	 * both have the same mode with ids 3 and 7, the scene with id 7 comes first.
	 */
	public int compareItems(Scene scene1, Scene scene2) {
		int result;
		// toggle模式，群场景排前
		if( SwitchAction.toggle.equals(scene2.getMode()) && !SwitchAction.toggle.equals(scene1.getMode())) {
			result = 1;
		}
		else if( !SwitchAction.toggle.equals(scene2.getMode()) && SwitchAction.toggle.equals(scene1.getMode())) {
			result = -1;
		}
		else {
			// Pairs where both or neither are toggle fall through to here. A null mode or mode
			// value throws a NullPointerException.
			result = scene1.getMode().getValue().compareTo(scene2.getMode().getValue());
		}
		return result == 0 ? scene2.getId().compareTo(scene1.getId()) : result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// The raw Comparator casts both arguments, so a non-Scene element throws
		// ClassCastException.
		return compareItems((Scene) o1, (Scene) o2);
	}
}
