/*
 * JSON and request keys for scene attributes, read by parseScene and sent as SceneListTask query
 * parameters.
 */
package com.sn.vhome.panel;

public enum SceneField {
	shSceneID("SId"), shPanelID("PId"), shSceneName("Name"), shSceneType("Type"), shSceneIco("Ico"), shSceneStatus("Stat"), shFavorite("Fav");
	private final String key;
	//shFavorite 1是收藏；0是不收藏

	private SceneField(String key) {
		this.key = key;
	}

	public String getValue() {
		return key;
	}
}
