/*
 * Switches a strategy on or off, optionally with per-scene enable flags, through a set request on
 * the `_swScenceT` table. sendStrategyEnable sends the strategy id and flag. When any scene flags
 * are given, it adds them as a URL-encoded JSON array built by buildSceneIdsJson. run sends two
 * success events or one failure event, each carrying the inputs back, including updateType, which
 * is not sent to the server.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager.NameNotFoundException;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strategy
 * 
 */

public class SetStrategyEnableTask extends BaseTask {

    private static final String TAG = SetStrategyEnableTask.class.getCanonicalName();

    private String location;

    private String strategyId;

    private String networkId;

    private String deviceId;

    private boolean enabled;

    /**
     * Maps scene id to enabled flag; null or empty means only the strategy's own flag is sent.
     */
    private Map<String, Boolean> sceneEnables;

    private int updateType;
    
    private TaskManager host;

    public SetStrategyEnableTask(TaskManager mHost, String nId, String did, String strategyId, boolean enabled,
            Map<String, Boolean> sceneEnables, String location, int updateType) {
        tag = TextHelper.sha1Key(AddStrategyTask.class, nId, did, strategyId, location);
        this.setQueued(true);

        this.networkId = nId;
        this.deviceId = did;

        this.strategyId = strategyId;
        this.enabled = enabled;
        this.location = location;
        this.sceneEnables = sceneEnables;

        this.host = mHost;
        this.updateType = updateType;
    }

    private void sendStrategyEnable() throws NameNotFoundException, HttpException, IOException {

        Map<String, String> args = new HashMap<String, String>();

        args.put(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
        // Booleans travel as "1" or "0".
        args.put(Ne500Defines.StrategyT.swEnable.getKey(), enabled ? "1" : "0");

        if (sceneEnables != null && sceneEnables.size() > 0) {
            String sIdsJStr = buildSceneIdsJson();
            // A null string means the JSON build failed, and the scene argument is then left out.
            if (sIdsJStr != null)
                args.put(Ne500Defines.StrategyT.swSIds.getKey(), URLEncoder.encode(sIdsJStr, "UTF-8"));
        }

        HttpRequester hr = new HttpRequester(host.getContext());
        hr.postToUrl("_swScenceT", "set",
                location, args);
    }

    /**
     * 将 sceneEnables 转换 成 JSONArray 的字符串
     */
    private String buildSceneIdsJson() {
        // Builds one object per map entry in the map's iteration order, e.g. {s1=true, s2=false}
        // gives [{"SId":"s1","Enable":"1"},{"SId":"s2","Enable":"0"}] in some order. Returns null
        // only if a JSONException is caught; a null flag in the map throws on unboxing and escapes
        // to run's generic catch.
        JSONArray cons;
        String consStr = null;
        try {
            cons = new JSONArray();
            if (sceneEnables != null) {
                Iterator<String> it = sceneEnables.keySet().iterator();
                String key;
                JSONObject jo;
                while (it.hasNext()) {
                    key = it.next();
                    jo = new JSONObject();
                    jo.put("SId", key);
                    jo.put("Enable", sceneEnables.get(key) ? "1" : "0");
                    cons.put(jo);
                }
            }
            consStr = cons.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return consStr;
    }

    @Override
    public void run() {

        Logger.debug(TAG, "HTTPTask : SetStrategyEnableTask.run");

        try {
            sendStrategyEnable();
            // Reached only after the post succeeds; both events get the same arguments.
            EventDispatcher3.getInstance().notifyFlaggedMap(networkId,deviceId, this.strategyId, enabled, sceneEnables,updateType);
            EventDispatcher3.getInstance().notifyFlaggedMapB(networkId,deviceId, this.strategyId, enabled, sceneEnables,updateType);
        }
        catch (HttpException e) {
            e.printStackTrace();
            String tip = host.getErrorMessage(e);
            // The failure event adds the error text to the same arguments the success events get.
            EventDispatcher3.getInstance().notifyFlaggedMapWithTag(networkId,deviceId, this.strategyId, enabled, sceneEnables,updateType,
                    tip);
        }
        catch (Exception e) {
            e.printStackTrace();

            String tip = NetErrorMessages.getErrorMessage(host.getContext(), e);
            EventDispatcher3.getInstance().notifyFlaggedMapWithTag(networkId,deviceId, this.strategyId, enabled, sceneEnables,updateType,
                    tip);
        }
        finally {
            // Runs on every path so the host always hears the task ended.
            host.onTaskEnd(TAG);
        }
    }
}
