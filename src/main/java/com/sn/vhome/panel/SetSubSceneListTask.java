/*
 * Saves the complete sub-scene list of one scene. run rejects null input and serializes each
 * Setting into a JSON object. It sends the URL-encoded array with a "set" on "_shSceneSub", then
 * reports through owner.panelService.notifySubSceneListSaved or reportSubSceneFailure.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.Setting;
import com.sn.vhome.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SetSubSceneListTask implements Runnable {
    final String callbackId;
    final String deviceId;
    final String location;
    final String panelId;
    final String sceneId;
    /**
     * Raw list that run reads as Settings. An element of another type throws ClassCastException in
     * the loop, which is reported as set_sub_scene_failure.
     */
    final List subSceneList;
    final PanelManager owner;
    
    /**
     * Argument order is s location, s1 device id, list, s2 panel id, s3 scene id and s4 callback
     * id.
     */
    SetSubSceneListTask(PanelManager panelmanager, String s, String s1, List list, String s2, String s3, String s4) {
        super();
        owner = panelmanager;
        location = s;
        deviceId = s1;
        subSceneList = list;
        panelId = s2;
        sceneId = s3;
        callbackId = s4;
    }
    
    @Override
    public void run() {
        // An empty list passes this check and posts an empty array.
        if (location == null || deviceId == null || subSceneList == null || panelId == null || sceneId == null) {
            LogUtils.debug(PanelManager.TAG, "delSubScene null==did || null==location");
            owner.panelService.reportSubSceneFailure(callbackId, location, panelId, sceneId, owner.context.getString(R.string.params_error));
            return;
        }
        try {
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put(SceneEntryField.shPId.getValue(), panelId);
            hashmap.put(SceneEntryField.shSId.getValue(), sceneId);
            JSONArray jsonarray = new JSONArray();
            for (Setting setting : (List<Setting>) subSceneList) {
                JSONObject jsonobject = new JSONObject();
                // Reverse of GetSubSceneListTask.parseSubScene: value, unit, remark and code go
                // back under shPId, shSId, shSubPId and shSubSId, so the two mappings must change
                // together.
                jsonobject.put(SceneEntryField.shPId.getValue(), setting.getValue());
                jsonobject.put(SceneEntryField.shSId.getValue(), setting.getUnit());
                jsonobject.put(SceneEntryField.shSubPId.getValue(), setting.getRemark());
                jsonobject.put(SceneEntryField.shSubSId.getValue(), setting.getCode());
                // Status is the getValue of the Setting's state object. A Setting with no state
                // throws here, and the whole save fails with nothing posted.
                jsonobject.put(SceneEntryField.shStatus.getValue(), setting.getState().getValue());
                jsonarray.put(jsonobject);
            }
            // For example, two Settings give a two-element array. Its text is URL-encoded as UTF-8
            // and sent as the single shSceneSubEntry value beside the top-level panel and scene
            // ids.
            hashmap.put(SceneEntryField.shSceneSubEntry.getValue(), URLEncoder.encode(jsonarray.toString(), "UTF-8"));
            new HttpRequester(owner.context).postToUrl("_shSceneSub", "set", deviceId, hashmap);
            owner.panelService.notifySubSceneListSaved(callbackId, location, panelId, sceneId, subSceneList);
        } catch (HttpException httpexception) {
            httpexception.printStackTrace();
            owner.panelService.reportSubSceneFailure(callbackId, location, panelId, sceneId, owner.context.getString(R.string.set_sub_scene_failure));
        } catch (Exception exception) {
            exception.printStackTrace();
            owner.panelService.reportSubSceneFailure(callbackId, location, panelId, sceneId, owner.context.getString(R.string.set_sub_scene_failure));
        }
    }
}
