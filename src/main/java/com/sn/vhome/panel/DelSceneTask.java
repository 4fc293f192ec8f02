/*
 * Deletes one scene from a panel. run checks its four inputs, then posts a "del" on "_shScene" for
 * the device with the panel and scene ids. It tells owner.panelService through notifySceneDeleted
 * on success or reportDelSceneFailure otherwise.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.utils.LogUtils;

import java.util.HashMap;

class DelSceneTask implements Runnable {
    final String callbackId;
    final String deviceId;
    final String location;
    final String panelId;
    final String sceneId;
    final PanelManager owner;
    
    /**
     * Argument order is s location, s1 device id, s2 scene id, s3 panel id and s4 callback id.
     * Here the panel id comes after the scene id, unlike GetSubSceneListTask.
     */
    DelSceneTask(PanelManager panelmanager, String s, String s1, String s2, String s3, String s4) {
        super();
        owner = panelmanager;
        location = s;
        deviceId = s1;
        sceneId = s2;
        panelId = s3;
        callbackId = s4;
    }
    
    @Override
    public void run() {
        // If any of location, device id, scene id or panel id is null, nothing is sent and the
        // failure carries the params_error message.
        if (location != null && deviceId != null && sceneId != null && panelId != null) {
            try {
                HttpRequester httprequester = new HttpRequester(owner.context);
                HashMap<String, String> hashmap = new HashMap<>();
                hashmap.put(SceneField.shPanelID.getValue(), panelId);
                hashmap.put(SceneField.shSceneID.getValue(), sceneId);
                httprequester.postToUrl("_shScene", "del", deviceId, hashmap);
                // Runs only after postToUrl returns without throwing. An exception thrown from
                // this call also lands in the failure handlers below.
                owner.panelService.notifySceneDeleted(callbackId, location, panelId, sceneId);
            } catch (HttpException httpexception) {
                httpexception.printStackTrace();
                owner.panelService.reportDelSceneFailure(callbackId, location, panelId, sceneId, owner.context.getString(R.string.del_scene_failure));
            } catch (Exception exception) {
                exception.printStackTrace();
                owner.panelService.reportDelSceneFailure(callbackId, location, panelId, sceneId, owner.context.getString(R.string.del_scene_failure));
            }
        } else {
            LogUtils.debug(PanelManager.TAG, "addSceneInfo null==did || null==location");
            owner.panelService.reportDelSceneFailure(callbackId, location, panelId, sceneId, owner.context.getString(R.string.params_error));
        }
    }
}
