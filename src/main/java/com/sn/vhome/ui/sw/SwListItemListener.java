/*
 * Callback for taps on the content area or the icon of a device row.
 */
package com.sn.vhome.ui.sw;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

interface SwListItemListener {
	void onContentClick(View v, int pos, DeviceInfo2 device);
	
	void onImageClick(View v, int pos, DeviceInfo2 device);
}
