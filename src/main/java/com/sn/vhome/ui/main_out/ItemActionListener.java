/*
 * Callbacks for DeviceAdapter rows that tell taps on the cover or video area apart from taps on
 * the row body.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

public interface ItemActionListener {
	
	public void onCoverClick(View view, int pos, DeviceInfo2 device);
	
	public void onItemClick(View view, int pos, DeviceInfo2 device);
}
