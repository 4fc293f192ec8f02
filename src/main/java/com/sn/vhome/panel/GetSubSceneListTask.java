/*
 * Fetches the sub-scene entries of one scene and delivers them as Setting objects. run queries
 * "_shSceneSub" for the device with the panel and scene ids, then parses the JSON array stored
 * under that same key in the returned map. The parsed list goes to
 * owner.panelService.reportSubSceneList. A missing key, a parse error, an HTTP error or null input
 * goes to panelService.setSceneEntry with a failure message instead. The Setting slots filled here
 * are the ones SetSubSceneListTask writes back.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.Setting;
import com.sn.vhome.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetSubSceneListTask implements Runnable {
    final String callbackId;
    final String deviceId;
    final String location;
    final String panelId;
    final String sceneId;
    final PanelManager owner;
    
    GetSubSceneListTask(PanelManager panelmanager, String s, String s1, String s2, String s3, String s4) {
        super();
        owner = panelmanager;
        location = s;
        deviceId = s1;
        panelId = s2;
        sceneId = s3;
        callbackId = s4;
    }
    
    /**
     * Copies each JSON key that is present into a Setting slot: shPId to value, shSId to unit,
     * shSubPId to remark, shSubSId to code and shStatus to state. Absent keys leave the slot as a
     * new Setting has it.
     */
    private Setting parseSubScene(JSONObject jsonobject)
        throws JSONException
    {
        Setting setting = new Setting();
        if (jsonobject.has(SceneEntryField.shPId.getValue()))
            setting.setValue(jsonobject.getString(SceneEntryField.shPId.getValue()));
        if (jsonobject.has(SceneEntryField.shSId.getValue()))
            setting.setUnit(jsonobject.getString(SceneEntryField.shSId.getValue()));
        if (jsonobject.has(SceneEntryField.shSubPId.getValue()))
            setting.setRemark(jsonobject.getString(SceneEntryField.shSubPId.getValue()));
        if (jsonobject.has(SceneEntryField.shSubSId.getValue()))
            setting.setCode(jsonobject.getString(SceneEntryField.shSubSId.getValue()));
        if (jsonobject.has(SceneEntryField.shStatus.getValue()))
            setting.setState(jsonobject.getString(SceneEntryField.shStatus.getValue()));
        return setting;
    }
    
    @Override
    public void run() {
        // The panel id and scene id form the query, so both are required along with location and
        // device id. If any is null, params_error is reported without a request.
        if (location != null && deviceId != null && panelId != null && sceneId != null) {
            try {
                HttpRequester httprequester = new HttpRequester(owner.context);
                HashMap<String, String> hashmap = new HashMap<>();
                hashmap.put(SceneField.shPanelID.getValue(), panelId);
                hashmap.put(SceneField.shSceneID.getValue(), sceneId);
                Map map = httprequester.queryMap("_shSceneSub", deviceId, hashmap);
                // The value under this key is cast to String and parsed as a JSON array. A value
                // of another type, or text that is not a JSON array of objects, throws and is
                // reported as get_sub_scene_list_failure.
                if (map.containsKey("_shSceneSub"))
                {
                    ArrayList<Setting> arraylist = new ArrayList<>();
                    JSONArray jsonarray = new JSONArray((String) map.get("_shSceneSub"));
                    LogUtils.debug(PanelManager.TAG, "Http getAllSenceList result: " + (String) map.get("_shSceneSub"));
                    // For example, a reply of two objects yields a two-item list, each item
                    // stamped with the callback id as name and the location as type. An empty
                    // array reports an empty list rather than a failure.
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        Setting setting = parseSubScene(jsonarray.getJSONObject(i));
                        setting.setName(callbackId);
                        setting.setType(location);
                        arraylist.add(setting);
                    }

                    owner.panelService.reportSubSceneList(callbackId, location, panelId, sceneId, arraylist);
                } else {
                    // A reply without the "_shSceneSub" key is treated as a failure, not as an
                    // empty list.
                    owner.panelService.setSceneEntry(callbackId, location, panelId, sceneId, owner.context.getString(R.string.get_sub_scene_list_failure));
                }
            } catch (HttpException httpexception) {
                httpexception.printStackTrace();
                owner.panelService.setSceneEntry(callbackId, location, panelId, sceneId, owner.context.getString(R.string.get_sub_scene_list_failure));
            } catch (Exception exception) {
                exception.printStackTrace();
                owner.panelService.setSceneEntry(callbackId, location, panelId, sceneId, owner.context.getString(R.string.get_sub_scene_list_failure));
            }
        } else {
            LogUtils.debug(PanelManager.TAG, "getSubSenceList null==did || null==location || pId == null || sId == null");
            owner.panelService.setSceneEntry(callbackId, location, panelId, sceneId, owner.context.getString(R.string.params_error));
        }
    }
}
