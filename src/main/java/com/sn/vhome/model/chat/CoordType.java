/*
 * Coordinate system constants; getValue gives the string that LocationHelper passes to
 * setCoorType.
 */
package com.sn.vhome.model.chat;

public enum CoordType {
	GCJ_02("gcj02"),
	BD_09ll("bd09ll"),
	BD_09("bd09");
	
	private CoordType(String string) {
		this.value = string;
	}
	
	private String value;
	
	public String getValue() {
		return this.value;
	}
}
