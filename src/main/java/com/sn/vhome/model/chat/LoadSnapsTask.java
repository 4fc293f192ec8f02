/*
 * Builds the snapshot list for one sub-device of a gateway and dispatches it through
 * EventDispatcher.dispatchSnaps. Each file in the ThumbSnap folder, in descending file-name order,
 * is replaced by the same-named ImageSnap file when that exists. After those, files in the Nexhome
 * storage folder named after the upper-cased sub-device id plus ".jpg" are appended. The dispatch
 * happens even when an id is null or loading fails, in which case the list is empty or partial.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.FileSortType;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

class LoadSnapsTask implements Runnable {
	final SnapshotCacheManager owner;

	LoadSnapsTask(SnapshotCacheManager ncm, String nmaInfoDid, String subDid) {
		owner = ncm;
		this.did = nmaInfoDid;
		this.subDid = subDid;
	}

	final String did;
	final String subDid;

	@Override
	public void run() {
		ArrayList<SwitchState> adapterList = new ArrayList<SwitchState>();
		DeviceDataManager ddm = DeviceDataManager.getInstance(owner.context);
		DeviceInfo2 di = ddm.findDevice(did, subDid);
		// The label falls back to the raw subDid when findDevice returns null.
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
				
				File larFolder;
				File lastFile;
				for( File f : list ) {
					lastFile = FileUtils.getSnapFile(owner.context, did.toUpperCase(), this.subDid.toUpperCase(), "ImageSnap", f.getName(), false);
					// SwitchState gets true for the full ImageSnap file and false when only the
					// thumbnail can be used.
					if ( lastFile.exists() ) {
						// already have last snapshot
						adapterList.add(new SwitchState(lastFile.getAbsolutePath(), true));
					}
					else {
						// use tiny snapshot file
						adapterList.add(new SwitchState(f.getAbsolutePath(), false));
					}
				}
				
				larFolder = FileUtils.getStorageFolder(owner.context, "Nexhome", null, false);
				list = FileUtils.listFilesNamed(larFolder, FileSortType.FileNameDes, this.subDid.toUpperCase(Locale.getDefault()) + ".jpg");

				for( File f : list ) {
					adapterList.add(new SwitchState(f.getAbsolutePath(), true));
				}
			}
		} catch (Exception e) {
			// Any exception ends the scan but keeps the entries already added, and those are still
			// dispatched below.
			Logger.error(SnapshotCacheManager.TAG, e.getMessage());
		}
		EventDispatcher.getInstance().dispatchSnaps(did, subDid, subDidText, adapterList);
	}
}
