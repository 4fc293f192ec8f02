/*
 * Maps raw sensitivity numbers to levels and back.
 */
package com.sn.vhome.ui.ipc;

public enum SensitivityLevel {
	normal(100), high(49), unkown(-1);
	private int value;
	private SensitivityLevel(int value) {
		this.value = value;
	}
	final int getValue() {
		return value;
	}
	public static SensitivityLevel fromValue(int theValue) {
		// Values at or below -1 give unkown, 100 and above give normal, and anything between gives
		// high. For example, 0 or 49 gives high and 150 gives normal.
		return theValue <= unkown.getValue() ? unkown
				: (theValue >= normal.getValue() ? normal : high);
	}
}
