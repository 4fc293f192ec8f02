/*
 * Callback for device list rows, with separate events for taps on a row's content area and on its
 * video area.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

interface DeviceItemListener {

	public void onContentClick(View view, int position, DeviceInfo2 device);

	public void onVideoClick(View view, int position, DeviceInfo2 device);
}
