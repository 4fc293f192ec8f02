/*
 * Asks the gateway for the list of discovered devices in table _niDdlT, optionally narrowed by
 * device type, and publishes the parsed ItemInfo list through EventDispatcher2. run() reports a
 * null did or location at once. Otherwise it builds query parameters from deviceType, runs the
 * query and parses the result with owner.parseDeviceList. Failures go to the device cache, where
 * type 7 gets a separate callback.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SearchIpcTask implements Runnable {

    private final DeviceHttpClient owner;
    private final String did;
    private final String location;
    private final Integer deviceType;
    private final String requestId;

    SearchIpcTask(DeviceHttpClient owner, String did, String location, Integer deviceType, String requestId) {
        this.owner = owner;
        this.did = did;
        this.location = location;
        this.deviceType = deviceType;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (did == null || location == null) {
            Logger.debug(DeviceHttpClient.TAG, "getIPCDiscoveredList null==did || null==location");
            // Type 7 failures go to the Alt callback; every other type, and a null one, takes the
            // plain one.
            if (deviceType == null || DeviceCapabilityUtils.isDefaultTypeCode(deviceType) || DeviceCapabilityUtils.isInCameraRange(deviceType)) {
                owner.deviceCache.notifySearchIpcFailed(requestId, did, owner.context.getString(R.string.loc_search_dev_failure));
            } else if (deviceType == 7) {
                owner.deviceCache.notifySearchIpcFailedAlt(requestId, did, owner.context.getString(R.string.loc_search_dev_failure));
            } else {
                owner.deviceCache.notifySearchIpcFailed(requestId, did, owner.context.getString(R.string.loc_search_dev_failure));
            }
            return;
        }
        // Stays null on success; any caught exception sets it and triggers the failure report.
        String analysedResult = null;
        try {
            HttpRequester requester = new HttpRequester(owner.context);
            // Parameters by type: null sends none, and a camera-range type sends only the
            // third-device flag 1. Any other type sends flag 0 plus the type, so type 7 outside
            // the camera range sends 0 and 7.
            Map<String, String> queryMap = new HashMap<String, String>();
            if(null!=deviceType){
            	if(DeviceCapabilityUtils.isInCameraRange(deviceType)){
            		queryMap.put(DeviceParamKey.niThirdDevice.getKey(), "1");
            	}else{
            		queryMap.put(DeviceParamKey.niThirdDevice.getKey(), "0");
            		queryMap.put(DeviceParamKey.niDeviceType.getKey(), String.valueOf(deviceType));
            	}
            }
            Map<String,String> result = requester.queryMap(
                    "_niDdlT", location,queryMap);
            // Success is published only through EventDispatcher2; the device cache hears from this
            // task only on failure.
            ArrayList<ItemInfo> deviceList = owner.parseDeviceList("_niDdlT", result);
            EventDispatcher2.getInstance().notifyResponseListEvent(requestId, did, deviceList, deviceType);
        } catch (HttpException e) {
            e.printStackTrace();
            // "" + message is non-null even for a null message, so any exception, including one
            // thrown by the success event, leads to the failure callback below.
            analysedResult = "" + e.getMessage();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            analysedResult = "" + e.getMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            analysedResult = "" + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            analysedResult = "" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            analysedResult = "" + e.getMessage();
        }
        if (analysedResult != null) {
            String message = owner.context.getString(R.string.loc_search_dev_failure);
            // Routing matches the early failure above: only a type 7 that passes neither the
            // default test nor the camera-range test takes the Alt callback.
            if (deviceType == null || DeviceCapabilityUtils.isDefaultTypeCode(deviceType) || DeviceCapabilityUtils.isInCameraRange(deviceType)) {
                owner.deviceCache.notifySearchIpcFailed(requestId, did, message);
            } else if (deviceType == 7) {
                owner.deviceCache.notifySearchIpcFailedAlt(requestId, did, message);
            } else {
                owner.deviceCache.notifySearchIpcFailed(requestId, did, owner.context.getString(R.string.loc_search_dev_failure));
            }
        }
    }
}
