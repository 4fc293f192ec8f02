/*
 * Two-valued switch that SwSceneRequest uses as its single-row layout mode.
 */
package com.sn.vhome.protocol.sw;

public enum Toggle {
	yes,
	no
}
