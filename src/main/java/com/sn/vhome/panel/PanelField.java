/*
 * Short JSON and request keys that the panel tasks use for panel attributes.
 */
package com.sn.vhome.panel;

public enum PanelField {
	shPId("PId"), shName("Name"), shPanelIco("Ico"), shStatus("Stat"), shType("Type");
	private final String key;

	private PanelField(String key) {
		this.key = key;
	}

	public String getValue() {
		return key;
	}
}
