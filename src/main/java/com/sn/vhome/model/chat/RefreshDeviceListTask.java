package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches the sorted device list together with each device's current state.
 */
class RefreshDeviceListTask implements Runnable {
	/**
	 * Skipped entirely while paused or before a context exists, so nothing is dispatched in those
	 * cases.
	 */
	final SnapshotCacheManager owner;

	RefreshDeviceListTask(SnapshotCacheManager ncm) {
		owner = ncm;
	}

	@Override
	public void run() {
		if ( owner.isPaused() || owner.context == null ) {
			return;
		}
		// device list
		List<DeviceInfo2> devList = DeviceDataManager.getInstance(owner.context).getSortedDevices();
		// singleton
		DeviceSetupManager aboutDevice = DeviceSetupManager.getInstance(owner.context);
		// data object
		List<DeviceInfo2> adapterList = new ArrayList<DeviceInfo2>();
		// A null or empty device list yields an empty dispatch, not null.
		if( devList != null && devList.size() > 0 ) {
			for( DeviceInfo2 di : devList ){
				// save current state of this device
				di.setState(aboutDevice.getDeviceState(di.getDid(), di.getSubDid()));
				// add into collection
				adapterList.add(di);
			}
		}
		EventDispatcher.getInstance().dispatchDevices(adapterList);
	}
}
