/*
 * Chooses whether SceneListTask fetches all scenes or only favorites.
 */
package com.sn.vhome.panel;

public enum SceneListMode {
	def, getFav
}
