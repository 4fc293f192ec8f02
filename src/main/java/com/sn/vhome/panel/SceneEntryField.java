/*
 * Keys for scene entry records; the key of shSceneSubEntry is the same text as its constant name.
 */
package com.sn.vhome.panel;

public enum SceneEntryField {

	shSId("SId"), shPId("PId"), shSubSId("SubSId"), shSubPId("SubPId"), shStatus("Stat"), shSceneSubEntry("shSceneSubEntry");
	private final String key;

	private SceneEntryField(String key) {
		this.key = key;
	}

	public String getValue() {
		return key;
	}
}
