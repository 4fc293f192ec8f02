/*
 * Updates the name, code or address of one sub-device through a set request on the `_swSubDevT`
 * table. sendSubDevInfoSet puts only the fields that were given. run then sends name events when a
 * name was given and address events when an address was given, on success and on failure alike.
 * With neither a name nor an address the request is still sent, but no event follows.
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
import java.util.Map;

/**
 * 子设备信息更新
 */
public class SetSubDevInfoTask extends BaseTask {
    
    private static final String TAG = SetSubDevInfoTask.class.getCanonicalName();

    private String location;

    private String subDeviceId;

    private String deviceCode;

    private String deviceName;

    private String address;

    private String networkId;

    private String deviceId;
    
    private TaskManager host;

    public SetSubDevInfoTask(TaskManager mHost, String nId,String did, String sdId,String deviceCode, String deviceName,String address, String location) {

        // The key includes the sub-device id and code, and the task is queued.
        tag = TextHelper.sha1Key(SetSubDevInfoTask.class, nId,did, sdId, deviceCode, location);
        this.setQueued(true);

        this.networkId = nId;
        this.deviceId = did;

        this.subDeviceId = sdId;
        this.deviceCode = deviceCode;
        this.deviceName = deviceName;
        this.address = address;
        
        this.location = location;
        host = mHost;
    }

    private void sendSubDevInfoSet() throws NameNotFoundException, HttpException, IOException {
        
        Map<String, String> args = new HashMap<String, String>();

        // The id is always put, even when null.
        args.put(Ne500Defines.SubDevT.swDeviceID.getKey(), subDeviceId);
        if(deviceName != null){
            // The name is URL-encoded as UTF-8, which GetSubDevListTask's parser decodes when the
            // list is read back.
            args.put(Ne500Defines.SubDevT.swDeviceName.getKey(), URLEncoder.encode(deviceName, "UTF-8"));
        }
        if(deviceCode != null){
            args.put(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
        }
        if(address != null){
            // The address is sent as given, without URL encoding.
            args.put(Ne500Defines.SubDevT.swAddress.getKey(), address);
        }

        HttpRequester hr = new HttpRequester(host.getContext());
        hr.postToUrl("_swSubDevT", "set", location, args);
    }


    @Override
    public void run() {

        Logger.debug(TAG, "HTTPTask : GetSubDevListTask.run");
        try {
            sendSubDevInfoSet();
            
            // Each changed field gets its own pair of events, so a request with both sends four.
            if(deviceName != null){
                EventDispatcher3.getInstance().notifyStrategyQuad(networkId,deviceId, subDeviceId,deviceName);
                EventDispatcher3.getInstance().notifyDeviceLogTag(networkId,deviceId, subDeviceId, deviceName);
            }
            if(address != null){
                EventDispatcher3.getInstance().notifyStrategyQuadB(networkId, deviceId, subDeviceId, address);
                EventDispatcher3.getInstance().notifyAlarm(networkId, deviceId, subDeviceId, address);
            }
            
        }
        catch (HttpException e) {
            e.printStackTrace();

            String tip = host.getErrorMessage(e);
            // Failure events follow the same per-field rule, one per given field, each with the
            // error text.
            if(deviceName != null){
                EventDispatcher3.getInstance().notifyEndpointEvent(networkId, deviceId, subDeviceId, deviceName,tip);
            }
            
            if(address != null){
                EventDispatcher3.getInstance().notifySceneState(networkId, deviceId, subDeviceId, address, tip);
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            // Non-HTTP exceptions, such as an encoding error, get their text from
            // NetErrorMessages.
            String tip = NetErrorMessages.getErrorMessage(host.getContext(), e);
            if(deviceName != null){
                EventDispatcher3.getInstance().notifyEndpointEvent(networkId, deviceId, subDeviceId, deviceName,tip);
            }
            if(address != null){
                EventDispatcher3.getInstance().notifySceneState(networkId, deviceId, subDeviceId, address, tip);
            }
        }
        finally {
            // Runs on every path so the host learns the task ended.
            host.onTaskEnd(TAG);
        }
    }
}
