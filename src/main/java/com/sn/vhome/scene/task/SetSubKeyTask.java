/*
 * Pushes a sub device's key records to a node as a queued task and reports the result through
 * EventDispatcher3. The constructor fixes a tag computed by TextHelper.sha1Key from the class, the
 * gateway, the sub device type, id and code, and the node id. run calls sendSubKeys, which
 * serialises the records to a JSON array, URL-encodes it and posts a "set" on "_swSubDevT".
 * Success fires two key notifications, and failure fires one tagged notification with an error
 * text. The TaskManager is told the task ended in every case.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the key records of a sub device to the node and notifies the listeners.
 */
public class SetSubKeyTask extends BaseTask {
    /**
     * This class-wide name, not the per-instance tag, is also what onTaskEnd receives.
     */
    private static final String TAG = SetSubKeyTask.class.getCanonicalName();
    private List<SubKeyRecord> subKeys;
    private String gatewayId, subDeviceType, subDeviceId, subDeviceCode , nodeId ;
    /**
     * Supplies the context, the HTTP error text and the end-of-task callback.
     */
    private TaskManager host;

    public SetSubKeyTask(TaskManager mgr, String gatewayId, String subDeviceType, String subDeviceId, String subDeviceCode, List<SubKeyRecord> subKeys, String nodeId) {
        this.tag = TextHelper.sha1Key(SetSubKeyTask.class, gatewayId, subDeviceType, subDeviceId, subDeviceCode, nodeId);
        this.setQueued(true);
        this.gatewayId = gatewayId;
        this.subDeviceType = subDeviceType;
        this.subDeviceId = subDeviceId;
        this.subDeviceCode = subDeviceCode;
        this.subKeys = subKeys;
        this.nodeId = nodeId;
        this.host = mgr;
    }

    private void sendSubKeys() throws PackageManager.NameNotFoundException, HttpException, IOException, JSONException {
        JSONArray jsonArray = new JSONArray();
        // Records keep list order; an empty list gives "[]", which is sent as "%5B%5D".
        for (SubKeyRecord item : subKeys) {
            jsonArray.put(item.getRecrodJson());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(Ne500Defines.SubDevT.swDeviceID.getKey(), subDeviceId);
        // The code is optional, while the device id is always put, even when null.
        if (subDeviceCode != null) {
            params.put(Ne500Defines.SubDevT.swDeviceCode.getKey(), subDeviceCode);
        }
        String value = jsonArray.toString();
        value = URLEncoder.encode(value, "UTF-8");
        params.put(Ne500Defines.SubDevT.swSubKey.getKey(), value);

        HttpRequester req = new HttpRequester(host.getContext());
        req.postToUrl("_swSubDevT", "set", nodeId, params);

    }

    public void run() {
        Logger.debug(TAG, "HTTPTask : SetSubKeyTask.run");
        try {
            this.sendSubKeys();
            EventDispatcher3.getInstance().notifySubKeys(this.gatewayId, this.subDeviceType, this.subDeviceId, this.subKeys);
            EventDispatcher3.getInstance().notifySubKeysB(this.gatewayId, this.subDeviceType, this.subDeviceId, this.subKeys);
        } catch (HttpException ex) {
            ex.printStackTrace();
            String err = host.getErrorMessage(ex);

            EventDispatcher3.getInstance().notifySubKeysWithTag(this.gatewayId, this.subDeviceType, this.subDeviceId, this.subKeys, err);
        } catch (Exception ex) {
            ex.printStackTrace();
            String err = NetErrorMessages.getErrorMessage(host.getContext(), ex);
            EventDispatcher3.getInstance().notifySubKeysWithTag(this.gatewayId, this.subDeviceType, this.subDeviceId, this.subKeys, err);
        } finally {
            // Runs after success and failure alike, so the manager always learns that the task
            // finished.
            host.onTaskEnd(TAG);
        }
    }


}
