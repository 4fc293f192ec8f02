/*
 * Loads the scenes of one device, or of one panel when pid is given, from SceneDao and reports
 * them through eventHub.notifyRoomGroupChanged.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.SceneDao;
import com.sn.vhome.model.Scene;

import java.util.List;

class LoadSceneListTask implements Runnable {
	final LocationManager manager;
	final String nid;
	final String did;
	final String pid;

	LoadSceneListTask(LocationManager manager, String nid, String did, String pid) {
		this.manager = manager;
		this.nid = nid;
		this.did = did;
		this.pid = pid;
	}

	@Override
	public void run() {
		// A null or blank nid or did ends the task with notifyGroupRemoved carrying a
		// parameter-error text, and no database read happens.
		if ((nid == null || did == null)
				|| ("".equals(nid.trim()) || "".equals(did.trim()))) {
			manager.eventHub.notifyGroupRemoved(nid, did,
					pid, "参数错误");
			return;
		}
		SceneDao sceneDao = new SceneDao(manager.context);
		List<Scene> list;
		if (pid == null) {
			list = sceneDao.getByDid(did);
		} else {
			list = sceneDao.getByPid(pid);
		}
		manager.eventHub.notifyRoomGroupChanged(nid, did,
				pid, list);
	}
}
