/*
 * Pushes a complete strategy record to the `_swScenceT` table as an add request. run stamps the
 * record with this task's network and device ids. sendStrategySet then serializes the record's
 * fields into one JSON object and posts it with a table map naming the table, type and location.
 * Success sends two events with the updated record; failure sends one with the error text.
 * strategyKey only labels the task and events; the id sent comes from the record itself.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager.NameNotFoundException;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strategy
 * 
 */

public class SetStrategyTask extends BaseTask {
    
    private static final String TAG = SetStrategyTask.class.getCanonicalName();

    private String location;

    private String strategyKey;

    /**
     * Package-visible and changed by run before sending, so the caller's object carries the new
     * ids even when the request fails.
     */
    StrategyInfoRecord strategy;

    private String deviceId;

    private String networkId;
    
    private TaskManager host;

    public SetStrategyTask(TaskManager mHost, String nId,String did, String key,StrategyInfoRecord fiar, String location) {
        tag = TextHelper.sha1Key(AddStrategyTask.class, nId,did, key, location);
        this.setQueued(true);

        this.networkId = nId;
        this.deviceId = did;

        this.strategyKey = key;
        this.strategy = fiar;
        this.location = location;
        host = mHost;
    }

    private void sendStrategySet() throws NameNotFoundException, HttpException, IOException,
            JSONException {

        Map<String, String> contents = new HashMap<String, String>();
        
        Map<String, String> table = new HashMap<String, String>();

        JSONObject jObj = new JSONObject();
        JSONObject jPri;
        JSONObject jExp;

        // 填充替换实体
        String strategyName = strategy.getName();
        String description = strategy.getDescription();
        JSONArray list = strategy.getSubDevicesJArray();
        // Always "1" or "0", so the enable field is always included.
        String enable = strategy.isEnable() ? "1" : "0";
        String type = strategy.getStrategyType();
        jExp = strategy.getExpressionJObject();
        // Unlike the background-image task, private data is not created when missing; a null here
        // throws and ends in run's generic catch.
        jPri = strategy.getPrivateData().getJsonObject();


        jObj.put(Ne500Defines.StrategyT.swStrategyID.getKey(), strategy.getStrategyId());

        // Each optional field is sent only when non-null, so missing values are left out of the
        // body rather than sent as nulls.
        if (strategyName != null)
            jObj.put(Ne500Defines.StrategyT.swStrageyName.getKey(), strategyName);
        if (description != null)
            jObj.put(Ne500Defines.StrategyT.swDescription.getKey(), description);
        if (list != null)
            jObj.put(Ne500Defines.StrategyT.swSubDevices.getKey(), list);
        if (enable != null)
            jObj.put(Ne500Defines.StrategyT.swEnable.getKey(), enable);
        if (type != null)
            jObj.put(Ne500Defines.StrategyT.swStrategyType.getKey(), type);

        if (jPri != null)
            jObj.put(Ne500Defines.StrategyT.swPrivate.getKey(), jPri);
        if (jExp != null)
            jObj.put(Ne500Defines.StrategyT.swExpression.getKey(), jExp);

        String strategyInfo = jObj.toString();

        HttpRequester hr = new HttpRequester(host.getContext());
        
		// Same request shape as the background-image task: the JSON string is the body and
		// contents stays empty.
		table.put("table", "_swScenceT");
		table.put("type", "add");
		table.put("location", location);
		
		hr.postTableRequest(table, contents, strategyInfo);
    }

    @Override
    public void run() {

        Logger.debug(TAG, "HTTPTask : SetStrategyTask.run");

        try {
            // Stamped before the request, so the events below see the ids whatever the outcome.
            strategy.setNid(networkId);
            strategy.setDid(deviceId);
            sendStrategySet();
            EventDispatcher3.getInstance().notifyStrategyInfoUpdate(networkId,deviceId, strategyKey, strategy);
            EventDispatcher3.getInstance().notifyStrategyActionInfo(networkId,deviceId, strategyKey, strategy);
        }
        catch (HttpException e) {
            e.printStackTrace();

            String tip = host.getErrorMessage(e);
            EventDispatcher3.getInstance().notifyStrategyDetailWithTag(networkId,deviceId, strategyKey, strategy,tip);
        }
        catch (Exception e) {
            e.printStackTrace();

            String tip = NetErrorMessages.getErrorMessage(host.getContext(), e);
            EventDispatcher3.getInstance().notifyStrategyDetailWithTag(networkId,deviceId, strategyKey, strategy,tip);
        }
        finally {
            // Ends the task on every path.
            host.onTaskEnd(TAG);
        }
    }
}
