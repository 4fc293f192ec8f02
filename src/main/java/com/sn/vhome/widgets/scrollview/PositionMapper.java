/*
 * Single-method mapping from one integer position to another.
 */
package com.sn.vhome.widgets.scrollview;

public interface PositionMapper {
	int mapPosition(int position);
}
