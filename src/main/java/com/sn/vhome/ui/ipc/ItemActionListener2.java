/*
 * Receives the view, the position and the DeviceInfo2 for two kinds of row click; IpcMediaAdapter
 * holds one set through setListener.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

public interface ItemActionListener2 {
	
	public abstract void onLayoutClick(View view, int position, DeviceInfo2 item);
	
	public abstract void onVideoClick(View view, int position, DeviceInfo2 item);
}
