/*
 * Pairs each gateway work mode code with the string resource of its label. fromValue maps "1" to
 * AC and "2" to AP, and any other value, including null, to Default, because equals is called on
 * the constant's own value.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;

public enum GwWorkMode {
	
	Default("0", R.string.gw_work_mode_value0), 
	AC("1", R.string.gw_work_mode_value1),
	AP("2", R.string.gw_work_mode_value2);
	
	private final String value;
	private final int stringResId;

	GwWorkMode(String value, int stringResId) {
		this.value = value;
		this.stringResId = stringResId;
	}
	
	public static GwWorkMode fromValue(String value){
		if(AC.getValue().equals(value)){
			return AC;
		}
		if(AP.getValue().equals(value)){
			return AP;
		}
		return Default;
	}

	public String getValue() {
		return value;
	}

	public int getStringResId() {
		return stringResId;
	}
}
