/*
 * Updates an existing scene on the server for two kinds of caller, chosen by action: a status
 * change (PanelOperation.setStatus) and a full edit (PanelOperation.def). run validates and stamps
 * the Scene, then posts a "set" on "_shScene" with the same field map AddSceneTask builds. It then
 * reports through owner.panelService according to action. On success it calls updateScene or
 * saveSceneInfo; on failure it calls reportSceneStatusFailure or reportSceneInfoFailure.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.Scene;
import com.sn.vhome.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;

class SetSceneInfoTask implements Runnable {
    /**
     * Selects which success and failure callbacks run; the request that is sent is the same for
     * every action.
     */
    final PanelOperation action;
    final String callbackId;
    final String deviceId;
    final String location;
    final Scene sceneInfo;
    final PanelManager owner;
    
    SetSceneInfoTask(PanelManager panelmanager, String s, String s1, Scene scene, PanelOperation paneloperation, String s2) {
        super();
        owner = panelmanager;
        location = s;
        deviceId = s1;
        sceneInfo = scene;
        action = paneloperation;
        callbackId = s2;
    }
    
    @Override
    public void run() {
        // The title doubles as the panel id and the id as the scene id, so both must be set; the
        // remaining scene fields are optional.
        if (location != null && deviceId != null && sceneInfo != null && sceneInfo.getTitle() != null && sceneInfo.getId() != null) {
            sceneInfo.setName(callbackId);
            sceneInfo.setIcon(location);
            try {
                HttpRequester httprequester = new HttpRequester(owner.context);
                HashMap<String, String> hashmap = new HashMap<>();
                hashmap.put(SceneField.shPanelID.getValue(), sceneInfo.getTitle());
                hashmap.put(SceneField.shSceneID.getValue(), sceneInfo.getId());
                String s;
                // Keys and encoding match AddSceneTask: favorite is sent as "1" or "0", only the
                // description is URL-encoded, and optional fields are omitted when null. A change
                // here usually belongs there too.
                if (sceneInfo.isPinned())
                    s = "1";
                else
                    s = "0";
                hashmap.put(SceneField.shFavorite.getValue(), s);
                if (sceneInfo.getDescription() != null)
                    hashmap.put(SceneField.shSceneName.getValue(), URLEncoder.encode(sceneInfo.getDescription(), "UTF-8"));
                if (sceneInfo.getSceneType() != null)
                    hashmap.put(SceneField.shSceneIco.getValue(), sceneInfo.getSceneType().getValue());
                if (sceneInfo.getSwitchState() != null)
                    hashmap.put(SceneField.shSceneStatus.getValue(), sceneInfo.getSwitchState().getValue());
                if (sceneInfo.getMode() != null)
                    hashmap.put(SceneField.shSceneType.getValue(), sceneInfo.getMode().getValue());
                httprequester.postToUrl("_shScene", "set", deviceId, hashmap);
                // On success, a status change reports just the panel id, scene id and isOn value,
                // while a full edit hands back the whole stamped Scene. For any other action,
                // nothing is reported after the post.
                if (action == PanelOperation.setStatus) {
                    owner.panelService.updateScene(callbackId, location, sceneInfo.getTitle(), sceneInfo.getId(), sceneInfo.isOn());
                } else if (action == PanelOperation.def) {
                    owner.panelService.saveSceneInfo(callbackId, location, sceneInfo);
                }
            } catch (HttpException httpexception) {
                httpexception.printStackTrace();
                // In the catch blocks failures split two ways. setStatus passes the scene id with
                // set_scene_status_failure, and every other action, including def, gets
                // set_scene_info_failure.
                if (action == PanelOperation.setStatus) {
                    owner.panelService.reportSceneStatusFailure(callbackId, location, sceneInfo.getId(), owner.context.getString(R.string.set_scene_status_failure));
                } else {
                    owner.panelService.reportSceneInfoFailure(callbackId, location, owner.context.getString(R.string.set_scene_info_failure));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                if (action == PanelOperation.setStatus) {
                    owner.panelService.reportSceneStatusFailure(callbackId, location, sceneInfo.getId(), owner.context.getString(R.string.set_scene_status_failure));
                } else {
                    owner.panelService.reportSceneInfoFailure(callbackId, location, owner.context.getString(R.string.set_scene_info_failure));
                }
            }
        } else {
            LogUtils.debug(PanelManager.TAG, "setPanelInfo null==did || null==location");
            if (action == PanelOperation.setStatus) {
                // Here sceneInfo itself may be the null value, so its id is read only behind a
                // null check.
                owner.panelService.reportSceneStatusFailure(callbackId, location, sceneInfo != null ? sceneInfo.getId() : null, owner.context.getString(R.string.params_error));
            } else if (action == PanelOperation.def) {
                owner.panelService.reportSceneInfoFailure(callbackId, location, owner.context.getString(R.string.params_error));
            }
        }
    }
}
