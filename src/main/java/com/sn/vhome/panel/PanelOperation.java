/*
 * Operation kinds passed through setSceneInfo to the scene-info task.
 */
package com.sn.vhome.panel;

public enum PanelOperation {
	def, setStatus, add, del
}
