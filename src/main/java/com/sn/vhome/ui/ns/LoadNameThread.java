/*
 * Reads the device extra for the activity's deviceId from DeviceDataManager on a background
 * thread, then posts a runnable to the activity's handler that puts it into switchNameText.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.database.DeviceDataManager;

class LoadNameThread extends Thread {
    final SensorLinkageActivity activity;

    LoadNameThread(SensorLinkageActivity sensorLinkageActivity) {
    	this.activity = sensorLinkageActivity;
    }

    @Override
    public void run() {
    	final String name = DeviceDataManager.getInstance(activity.getApplicationContext()).getDeviceExtra(activity.deviceId);
    	
    	// The text is set inside a posted runnable because Android views may only be changed on
    	// the thread that owns them.
    	activity.handler.post(this.new SetSwitchNameRunnable(name));
    }
    class SetSwitchNameRunnable implements Runnable {
        final LoadNameThread loadThread;
        final String name;
		SetSwitchNameRunnable(String name) {
			this.loadThread = LoadNameThread.this;
			this.name = name;
		}
		@Override
		public void run() {
			loadThread.activity.switchNameText.setText(name);
		}
    }
}
