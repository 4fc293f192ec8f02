/*
 * Maps each of the three attention settings to its string code, "0", "1" or "2".
 */
package com.sn.vhome.gateway;

public enum AttentionMode {
    off("0"), on("1"), com("2"); 
	
	private String value = null;
	
	AttentionMode(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
