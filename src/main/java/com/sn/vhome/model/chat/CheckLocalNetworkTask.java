/*
 * Runnable run for SnapshotCacheManager that stores the given id as the owner's currentDid and
 * tells DeviceDataManager.initNmaInfo whether the device counts as local. It compares an address
 * saved in ConditionStore with the phone's current Wi-Fi address, and it does nothing when the id
 * is null.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.service.codec.WifiHelper;

class CheckLocalNetworkTask implements Runnable {
	final SnapshotCacheManager owner;

	CheckLocalNetworkTask(SnapshotCacheManager ncm, String nmaInfoDid) {
		owner = ncm;
		this.nmaInfoDid = nmaInfoDid;
	}

	final String nmaInfoDid;

	@Override
	public void run() {
		if (nmaInfoDid != null) {
			owner.currentDid = nmaInfoDid;
			ConditionStore cs = new ConditionStore(owner.context);
			//did
			String did = cs.getData6();
			// wan, none
			String wan = cs.getData7();
			// local
			String local = WifiHelper.getInstance(owner.context)
					.getIpAddress2();
			// initNmaInfo gets false only when the owner's isSameIgnoreCase finds the two
			// addresses different and the stored did matches this id, ignoring case. Every other
			// case, including a different stored did, passes true.
			if (!owner.isSameIgnoreCase(wan, local)
					&& nmaInfoDid.equalsIgnoreCase(did)) {
				// not the same
				DeviceDataManager.getInstance(owner.context).initNmaInfo(false);
			} else {
				// is the same
				DeviceDataManager.getInstance(owner.context).initNmaInfo(true);
			}
		}
	}
}
