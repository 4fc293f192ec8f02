/*
 * Changes the background image type of one stored strategy. sendStrategyBgImg loads the strategy
 * from StrategyDao and writes the new type into its private data. It then posts a JSON body
 * holding only the strategy id, private data and name to the `_swScenceT` table as an add request.
 * run turns the outcome into two success events, or into one failure event carrying the error
 * text.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager.NameNotFoundException;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strategy
 * 
 */

public class SetStrategyBgImgTask extends BaseTask {
    
    private static final String TAG = SetStrategyBgImgTask.class.getCanonicalName();

    private String location;

    private String strategyId;

    private String bgImgType;

    private String deviceId;

    private String networkId;
    
    private TaskManager host;

    public SetStrategyBgImgTask(TaskManager mHost, String nId, String did, String sid, String bgImgType, String location) {
        // The key is hashed with AddStrategyTask's class, so it matches the key built by
        // SetStrategyTask and SetStrategyEnableTask for the same ids and location.
        tag = TextHelper.sha1Key(AddStrategyTask.class, nId, did, sid, location);
        this.setQueued(true);

        this.networkId = nId;
        this.deviceId = did;

        this.strategyId = sid;
        this.bgImgType = bgImgType;
        this.location = location;
        host = mHost;
    }

    private void sendStrategyBgImg() throws NameNotFoundException, HttpException, IOException,
            JSONException {

    	Map<String, String> contents = new HashMap<String, String>();
    	
    	Map<String, String> table = new HashMap<String, String>();
    	

        StrategyInfoRecord strat;
        JSONObject jObj = new JSONObject();
        JSONObject jPri;

        StrategyDao fastDao = new StrategyDao(host.getContext());
        // If no strategy is found and this returns null, the next line throws and run reports it
        // through the generic failure path.
        strat = fastDao.getStrategyById(
                this.strategyId);
        // 填充替换实体
        // A strategy without private data gets a new one so the image type can still be sent.
        if (strat.getPrivateData() == null)
            strat.setPrivateData(new StrategyRecord.PrivateData());
        // Only the image type is changed on the loaded private data before it is serialized.
        strat.getPrivateData().setBackImgType(bgImgType);

        jPri = strat.getPrivateData().getJsonObject();

        // Description, sub-devices, expression and enable flag are not sent; only id, private data
        // and name are.
        jObj.put(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
        if (jPri != null)
            jObj.put(Ne500Defines.StrategyT.swPrivate.getKey(), jPri);
        if (strat.getName() != null)
            jObj.put(Ne500Defines.StrategyT.swStrageyName.getKey(), strat.getName());

        String strategyInfo = jObj.toString();

        HttpRequester hr = new HttpRequester(host.getContext());
        

		
		// The table map names the target table, the request type and the location; contents stays
		// empty and the JSON string is the payload.
		table.put("table", "_swScenceT");
		table.put("type", "add");
		table.put("location", location);
		
		hr.postTableRequest(table, contents, strategyInfo);
    }

    @Override
    public void run() {

        Logger.debug(TAG, "HTTPTask : SetStrategyBgImgTask.run");

        try {
            sendStrategyBgImg();
            // Both success events carry the strategy id and the new type.
            EventDispatcher3.getInstance().notifyStrategyCtlC(networkId,deviceId, strategyId, bgImgType);
            EventDispatcher3.getInstance().notifyResultText(networkId,deviceId, strategyId, bgImgType);
        }
        catch (HttpException e) {
            e.printStackTrace();

            String tip = host.getErrorMessage(e);
            EventDispatcher3.getInstance().notifyGroupFive(networkId, deviceId, strategyId, bgImgType,tip);
        }
        catch (Exception e) {
            e.printStackTrace();

            String tip = NetErrorMessages.getErrorMessage(host.getContext(), e);
            EventDispatcher3.getInstance().notifyGroupFive(networkId, deviceId, strategyId, bgImgType,tip);
        }
        finally {
            // Always reached, so the host is told the task ended even after a failure.
            host.onTaskEnd(TAG);
        }
    }
}
