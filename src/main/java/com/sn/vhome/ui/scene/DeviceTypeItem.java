/*
 * Builds one selectable type entry from a key. For Panel, the icon and label come from the room
 * tables in DeviceItem; for any other value, they come from Scene. subtitle is set to null in both
 * branches.
 */
package com.sn.vhome.ui.scene;

import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.Scene;

public class DeviceTypeItem {
	
	public int iconRes;
	
	public String subtitle;
	
	public String title;
	
	public String key;
	
	public DeviceTypeItem(String key, PanelOrSceneType panelOrSceneType) {
		// Calling equals on the constant means a null panelOrSceneType takes the scene branch
		// instead of throwing.
		if( PanelOrSceneType.Panel.equals( panelOrSceneType) ) {
			iconRes = DeviceItem.getRoomIconRes(key);
			subtitle = null;
			title = DeviceItem.getRoomTypeLabel(key);
			this.key = key;
		} else {
			iconRes  = Scene.iconForScene(key);
			subtitle = null;
			title = Scene.labelForScene(key);
			this.key = key;
		}
	}

}
