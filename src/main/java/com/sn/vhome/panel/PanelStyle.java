/*
 * Panel style codes, each carrying the string code that getValue returns.
 */
package com.sn.vhome.panel;

public enum PanelStyle {
	def("0"), userDef("99");

	private final String value;

	private PanelStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
