/*
 * Fetches the scenes of a location on a worker thread and reports them through the manager's event
 * hub. It fetches either all scenes, optionally narrowed to one panel, or only the favorites. run
 * validates its inputs, queries "_shScene" with PId and Fav parameters as needed, parses each
 * element with PanelManager.parseScene and stamps it with the request id and device key. The mode
 * picks both the success and the failure callback, and every notification carries the caller's id.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.Scene;
import com.sn.vhome.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SceneListTask implements Runnable {
	final PanelManager manager;
	final String did, location, id;
	final SceneListMode mode;
	final String panelId;	//面板集合id 

	SceneListTask(PanelManager manager, String did, String location, SceneListMode mode, String id, String panelId) {
		this.manager = manager;
		this.did = did;
		this.location = location;
		this.mode = mode;
		this.id = id;
		this.panelId = panelId;
		
	}

	@Override
	public void run() {
		if (null == did || null == location) {
			LogUtils.debug(PanelManager.TAG, "getAllSenceList null==did || null==location");
			// A null mode is never equal to getFav, so it takes the all-scenes path here and
			// below.
			if (SceneListMode.getFav.equals(mode)) {
				manager.panelService.notifyFavoriteScenesFetchFailed(id, did, manager.context.getString(R.string.params_error));
			} else {
				manager.panelService.notifySceneListFailed(id, did, panelId, manager.context.getString(R.string.params_error));
			}
			return;
		}
		try {
			HttpRequester requester = new HttpRequester(manager.context);
			HashMap<String, String> params = new HashMap<String, String>();
			// Without a panel id no PId filter is sent, so the query covers the whole location.
			if(this.panelId != null){
				params.put(SceneField.shPanelID.getValue(), panelId);
			}
			if (SceneListMode.getFav.equals(mode)) {
				params.put(SceneField.shFavorite.getValue(), "1");
			}
			Map<String, String> result = requester.queryMap("_shScene", location, params);
			if (result.containsKey("_shScene")) {
				List<Scene> list = new ArrayList<Scene>();
				JSONArray jArry = new JSONArray(result.get("_shScene"));
				LogUtils.debug(PanelManager.TAG, "Http getAllSenceList result: " + result.get("_shScene"));
				for (int i = 0; i < jArry.length(); ++i) {
					JSONObject jObject = jArry.getJSONObject(i);
					Scene item = manager.parseScene(jObject);
					// Favorites are also filtered here: a scene whose Fav is missing or not "1" is
					// left out of the list.
					if (SceneListMode.getFav.equals(mode) && !item.isPinned()) {
						continue;
					}
					// Every scene that is kept gets the request id as its name and the device key
					// as its icon.
					item.setName(id);
					item.setIcon(did);
					list.add(item);
				}
				if (SceneListMode.getFav.equals(mode)) {
					// Favorites go out through the batch callback as a raw List, while the full
					// list is sent together with panelId.
					manager.panelService.notifyTaskBatchChanged(id, did, (List)list);
				} else {
					manager.panelService.notifyRoomsChanged(id, did,panelId , list);
				}
			} else {
				if (SceneListMode.getFav.equals(mode)) {
					manager.panelService.notifyFavoriteScenesFetchFailed(id, did, manager.context.getString(R.string.get_fav_scene_list_failure));
				} else {
					manager.panelService.notifySceneListFailed(id, did, panelId, manager.context.getString(R.string.get_scene_list_failure));
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
			if (SceneListMode.getFav.equals(mode)) {
				manager.panelService.notifyFavoriteScenesFetchFailed(id, did, manager.context.getString(R.string.get_fav_scene_list_failure));
			} else {
				manager.panelService.notifySceneListFailed(id, did, panelId, manager.context.getString(R.string.get_scene_list_failure));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (SceneListMode.getFav.equals(mode)) {
				manager.panelService.notifyFavoriteScenesFetchFailed(id, did, manager.context.getString(R.string.get_fav_scene_list_failure));
			} else {
				manager.panelService.notifySceneListFailed(id, did,panelId, manager.context.getString(R.string.get_scene_list_failure));
			}
		}
	}
}
