package com.sn.vhome.widgets.function;

/**
 * Display modes for RoomItem.setState.
 */
public enum AreaState {
	add, // show add button
	hasData// add button is gone, name, image, text and ap areas are visible
}
