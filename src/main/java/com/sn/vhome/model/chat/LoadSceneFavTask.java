/*
 * Reads favourite scenes from SceneDao: all of them when did is null, otherwise only those of that
 * did. The result goes out with nid and did through eventHub.notifyTaskBatchUpdated.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.SceneDao;
import com.sn.vhome.model.Scene;

import java.util.List;

class LoadSceneFavTask implements Runnable {
	final LocationManager manager;
	final String did;
	final String nid;

	/**
	 * The constructor takes did before nid, and requestSceneFavorites passes its id as nid.
	 */
	LoadSceneFavTask(LocationManager manager, String did, String nid) {
		this.manager = manager;
		this.did = did;
		this.nid = nid;
	}

	@Override
	public void run() {
		SceneDao sceneDao = new SceneDao(manager.context);
		List<Scene> list;
		if (did == null) {
			list = sceneDao.getFavorites();
		} else {
			list = sceneDao.getFavoritesByDid(did);
		}
		manager.eventHub.notifyTaskBatchUpdated(nid, did, list);
	}
}
