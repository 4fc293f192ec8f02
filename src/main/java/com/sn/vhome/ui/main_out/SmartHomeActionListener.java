/*
 * Receives taps and long presses on SmartHomeAdapter rows, together with their item.
 */
package com.sn.vhome.ui.main_out;

import com.sn.vhome.model.DeviceItem;

public interface SmartHomeActionListener {
	
	void onItemClick(int position, DeviceItem item);
	void onItemLongClick(int position, DeviceItem item);
}
