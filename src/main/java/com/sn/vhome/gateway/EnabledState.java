/*
 * Enabled flag stored as "1" and disabled as "0", with helpers that convert to and from these
 * codes.
 */
package com.sn.vhome.gateway;

public enum EnabledState {

	disabled("0"),
	enabled("1");
    
	private final String value;

	private EnabledState(String value) {
		this.value = value;
	}

	public static EnabledState ofFlag(boolean flag) {
		return flag ? disabled : enabled;
	}
	
	/**
	 * Only the exact string "1" counts as enabled: null, "", "0" or any other text returns true.
	 */
	public static boolean isDisabledValue(String value) {
		return (!enabled.getValue().equals(value));
	}

	public String getValue() {
		return this.value;
	}
}
