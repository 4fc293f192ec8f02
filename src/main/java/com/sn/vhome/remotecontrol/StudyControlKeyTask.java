/*
 * Sends a study request for one key of a sub-device and reports success or failure to listeners.
 * buildStudyParams reads the sub-device's code and address from the local NeSubDeviceDao record,
 * builds the parameters and posts them to the _swSubDevT "study" endpoint. run only checks whether
 * that call throws, and onTaskEnd runs on every path.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevT;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudyControlKeyTask extends BaseTask {
    private static final String TAG = StudyControlKeyTask.class.getCanonicalName();
    private TaskManager taskContext;
    private String gatewayId;
    private String deviceId;
    private String remoteId;
    private int keyId;
    private String location;
    private AirConditionerFlag featureType;

    public StudyControlKeyTask(TaskManager taskContext, String gatewayId, String deviceId, String remoteId, int keyId, AirConditionerFlag feature, String location) {
        super();
        // The tag uses only gatewayId and deviceId; remoteId, keyId, feature and location are not
        // part of it.
        tag = TextHelper.sha1Key(StudyControlKeyTask.class, gatewayId, deviceId);
        this.gatewayId = gatewayId;
        this.deviceId = deviceId;
        this.remoteId = remoteId;
        this.keyId = keyId;
        this.featureType = feature;
        this.location = location;
        this.taskContext = taskContext;
    }

	/**
	 * With no stored record, code and address stay null and are left out, so only the device id
	 * and feature are sent. The address is URL-encoded as UTF-8 before it goes into the map, while
	 * the code is sent as stored.
	 */
	private String buildStudyParams() throws PackageManager.NameNotFoundException, HttpException, IOException {
        Map<String, String> paramters = new HashMap<String, String>();

        NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(taskContext.getContext());
        NeSubDeviceRecord record = neSubDeviceDao.findRecord(gatewayId, deviceId);
        String code = null;
        String address = null;
        if (record != null) {
            code = record.getCode();
            address = record.getAddr();
        }

        if (address != null) {
            paramters.put(SubDevT.swAddress.getKey(), URLEncoder.encode(address, "UTF-8"));
        }

        if (code != null) {
            paramters.put(SubDevT.swDeviceCode.getKey(), code);
        }

        paramters.put(SubDevT.swDeviceID.getKey(), deviceId);

        // A null feature defaults to no_AirConditioner, so the feature parameter is always
        // present, as "0" or "1".
        if (featureType != null) {
            paramters.put(SubDevT.swFeature.getKey(), featureType.getValue());
        } else {
            paramters.put(SubDevT.swFeature.getKey(), AirConditionerFlag.no_AirConditioner.getValue());
        }

        HttpRequester httpclient = new HttpRequester(taskContext.getContext());
        StringBuilder jsonRst = httpclient.postToUrl("_swSubDevT", "study", location, paramters);

        return jsonRst.toString();
    }

    @Override
    public void run() {
        LogUtils.debug(TAG, "HTTPTask : StudyControlKeyTask.run");

        try {
            // The response text is returned but not used here; reaching the next line means the
            // post did not throw.
            buildStudyParams();

            // keyId is only passed to the listener callbacks and is never sent in the request.
            ListenerRegistry.getInstance().notifyDeviceValue(gatewayId, deviceId, remoteId, keyId);
        } catch (HttpException e) {
            e.printStackTrace();
            // HttpException text comes from the task manager and any other exception's text from
            // NetErrorMessages. Both are reported through notifyDeviceValueExtra with the same
            // ids.
            String errMsg = taskContext.getErrorMessage(e);

            ListenerRegistry.getInstance().notifyDeviceValueExtra(gatewayId, deviceId, remoteId, keyId, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = NetErrorMessages.getErrorMessage(taskContext.getContext(), e);

            ListenerRegistry.getInstance().notifyDeviceValueExtra(gatewayId, deviceId, remoteId, keyId, errMsg);
        } finally {
            taskContext.onTaskEnd(TAG);
        }
    }

}
