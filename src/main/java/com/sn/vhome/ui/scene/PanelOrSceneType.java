/*
 * Chooses which lookup tables DeviceTypeItem uses: room types for Panel, scene types for Scene.
 */
package com.sn.vhome.ui.scene;

public enum PanelOrSceneType {
	Panel,Scene;
}
