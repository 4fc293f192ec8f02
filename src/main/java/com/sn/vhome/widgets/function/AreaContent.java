/*
 * Holds the views an area needs. ContentFactory fills all four fields, setting view and clickArea
 * to the same root.
 */
package com.sn.vhome.widgets.function;

import android.view.View;

/**
 * The content of one area of a RoomItem: its root view, the part that takes taps, and, when
 * editing, a remove button and an "add" hint shown while the area is empty.
 */
public class AreaContent {

	public View view;

	public View clickArea;

	public View removeBtn;

	public View addHint;
}
