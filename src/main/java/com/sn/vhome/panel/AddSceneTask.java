/*
 * Adds one scene to a panel on the server as a background job. run checks the scene's required
 * values and builds a form map of scene fields. It posts that map as an "add" on "_shScene" for
 * the device and reports the outcome through owner.panelService. After a successful post it calls
 * addSceneInfo; every other path calls reportAddSceneFailure with a localized message.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.Scene;
import com.sn.vhome.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;

class AddSceneTask implements Runnable {
    final String callbackId;
    final String deviceId;
    final String location;
    final Scene sceneInfo;
    final PanelManager owner;
    
    /**
     * Parameter order differs from field order: s is the location, s1 the device id and s2 the
     * callback id.
     */
    AddSceneTask(PanelManager panelmanager, String s, String s1, Scene scene, String s2) {
        super();
        owner = panelmanager;
        location = s;
        deviceId = s1;
        sceneInfo = scene;
        callbackId = s2;
    }
    
    @Override
    public void run() {
        // The scene's title is sent as the panel id and its id as the scene id, so both must be
        // present along with location and device id. If any is null, no request is made and a
        // params_error failure is reported.
        if (location != null && deviceId != null && sceneInfo != null && sceneInfo.getTitle() != null && sceneInfo.getId() != null) {
            // Stamps the caller's own Scene with the callback id and location before posting, so
            // the object handed to addSceneInfo carries them. The stamp stays on the object even
            // when the post fails.
            sceneInfo.setName(callbackId);
            sceneInfo.setIcon(location);
            try {
                HttpRequester httprequester = new HttpRequester(owner.context);
                HashMap<String, String> map = new HashMap<>();
                map.put(SceneField.shPanelID.getValue(), sceneInfo.getTitle());
                map.put(SceneField.shSceneID.getValue(), sceneInfo.getId());
                String s;
                // The favorite flag goes out as text: a pinned scene sends "1" and any other scene
                // sends "0".
                if (sceneInfo.isPinned())
                    s = "1";
                else
                    s = "0";
                map.put(SceneField.shFavorite.getValue(), s);
                // Only the description is URL-encoded as UTF-8. The optional fields below are
                // added only when set and are sent as their getValue text.
                if (sceneInfo.getDescription() != null)
                    map.put(SceneField.shSceneName.getValue(), URLEncoder.encode(sceneInfo.getDescription(), "UTF-8"));
                if (sceneInfo.getSceneType() != null)
                    map.put(SceneField.shSceneIco.getValue(), sceneInfo.getSceneType().getValue());
                if (sceneInfo.getSwitchState() != null)
                    map.put(SceneField.shSceneStatus.getValue(), sceneInfo.getSwitchState().getValue());
                if (sceneInfo.getMode() != null)
                    map.put(SceneField.shSceneType.getValue(), sceneInfo.getMode().getValue());
                httprequester.postToUrl("_shScene", "add", deviceId, map);
                owner.panelService.addSceneInfo(callbackId, location, sceneInfo);
            } catch (HttpException httpexception) {
                httpexception.printStackTrace();
                owner.panelService.reportAddSceneFailure(callbackId, location, owner.context.getString(R.string.add_scene_failure));
            } catch (Exception exception) {
                // Any other exception, including one from URLEncoder or from addSceneInfo itself,
                // gets the same add_scene_failure message as an HTTP error.
                exception.printStackTrace();
                owner.panelService.reportAddSceneFailure(callbackId, location, owner.context.getString(R.string.add_scene_failure));
            }
        } else {
            LogUtils.debug(PanelManager.TAG, "addSceneInfo null==did || null==location");
            owner.panelService.reportAddSceneFailure(callbackId, location, owner.context.getString(R.string.params_error));
        }
    }
}
