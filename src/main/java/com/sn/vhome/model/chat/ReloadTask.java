/*
 * Runnable for SnapshotCacheManager that saves every NmaInfo record through DeviceDataManager and
 * then has the owner persist its album state.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;

class ReloadTask implements Runnable {
	final SnapshotCacheManager owner;

	ReloadTask(SnapshotCacheManager ncm) {
		owner = ncm;
	}

	@Override
	public void run() {
		// all nmainfo
		DeviceDataManager.getInstance(owner.context).saveAllNmaInfo();
		// album
		owner.persistAlbumState();
	}
}
