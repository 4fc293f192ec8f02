/*
 * Collects the absolute paths of every file in one sub-device's ThumbSnap folder, in descending
 * file-name order. It then dispatches them with both ids and a display label through
 * EventDispatcher.dispatchThumbSnaps. Unlike LoadSnapsTask, it never looks for full-size images.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.FileSortType;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.util.ArrayList;

class LoadThumbSnapsTask implements Runnable {
	final SnapshotCacheManager owner;

	LoadThumbSnapsTask(SnapshotCacheManager ncm, String nmaInfoDid, String subDid) {
		owner = ncm;
		this.did = nmaInfoDid;
		this.subDid = subDid;
	}

	final String did;
	final String subDid;

	@Override
	public void run() {
		ArrayList<String> pathList = new ArrayList<String>();
		DeviceDataManager ddm = DeviceDataManager.getInstance(owner.context);
		DeviceInfo2 di = ddm.findDevice(did, subDid);
		// When findDevice returns null, the label stays the raw subDid.
		String subDidText = subDid;
		if ( di != null ) {
			subDidText = di.getDisplayText();
		}
		try {
			if( this.did != null && this.subDid != null ) {
				// default thumb snap folder
				File folder = FileUtils.getSnapFile(owner.context, did.toUpperCase(), this.subDid.toUpperCase(), "ThumbSnap", null, false);
				// thumb snap file list
				File[] list = FileUtils.listFiles(folder, FileSortType.FileNameDes);
				
				for( File f : list ) {
					pathList.add(f.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			// Errors are only logged, and the paths gathered so far are still dispatched. A null
			// did or subDid yields an empty list.
			Logger.error(SnapshotCacheManager.TAG, e.getMessage());
		}
		EventDispatcher.getInstance().dispatchThumbSnaps(did, subDid, subDidText, pathList);
	}
}
