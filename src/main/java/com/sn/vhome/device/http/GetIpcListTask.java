/*
 * Fetches the gateway's camera list, turns each JSON entry into a DeviceInfo2, filters the list by
 * the requested device type and publishes it. run() reads the JSON array stored under the _niOdlT
 * key of the query result. It parses every element through owner.parseDevice, in either the older
 * MAC-keyed layout or the flat layout, and tags each one with did. The filtered list goes to
 * EventDispatcher2 and then to one of the device cache's list callbacks. Any exception leads to a
 * failure report on both channels; a null did or location is only logged and gets no callback.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetIpcListTask implements Runnable {

    private final DeviceHttpClient owner;
    private final String did;
    private final String location;
    private final String requestId;
    private final Integer deviceType;

    GetIpcListTask(DeviceHttpClient owner, String did, String location, Integer deviceType, String requestId) {
        this.owner = owner;
        this.did = did;
        this.location = location;
        this.deviceType = deviceType;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String analysedResult = null;
        if (did != null && location != null) {
            try {
                // do http request for local gw
                HttpRequester requester = new HttpRequester(owner.context);
                Map<String, String> result = requester.queryMap("_niOdlT", location, null);
                ArrayList<DeviceInfo2> baseSensorInfoList = new ArrayList<DeviceInfo2>();
                String jsonBody = result.get("_niOdlT");
                JSONArray jsonArr = new JSONArray(jsonBody);
                Logger.debug(DeviceHttpClient.TAG, "Http IPCList result: " + jsonBody);
                for (int i = 0; i < jsonArr.length(); i++) {
                    DeviceInfo2 info = null;
                    // Ends true only if every key of the element maps to a JSON object; an element
                    // with no keys leaves it false and is parsed flat.
                    boolean isOldData = false;
                    JSONObject ipcObj = jsonArr.getJSONObject(i);
                    //首先尝试旧版本兼容的协议
                    Iterator<String> ipcMacIterator = ipcObj.keys();
                    while (ipcMacIterator.hasNext()) {
                        // In the old layout each key is a MAC mapping to a device object, so the
                        // MAC becomes the sub-device id. With several such keys, info is
                        // overwritten and only the last one is added to the list.
                        String ipcMac = ipcMacIterator.next();
                        try {
                            isOldData = false;
                            JSONObject ipcInfoObj = ipcObj.getJSONObject(ipcMac);
                            info = owner.parseDevice(ipcInfoObj);
                            info.setSubDid(ipcMac);
                            info.setDid(did);
                            isOldData = true;
                            continue;
                        } catch (JSONException e) {
                            // entry is not in the old format
                        }
                        // Reached when a value is not an object, for example a string field of a
                        // flat entry; isOldData was reset above, so the whole element is parsed
                        // flat below.
                        break;
                    }
                    Logger.debug(DeviceHttpClient.TAG, "http result isOldFormat : " + isOldData);
                    if (!isOldData) {
                        info = owner.parseDevice(ipcObj);
                        info.setDid(did);
                    }
                    baseSensorInfoList.add(info);
                }
                ArrayList<DeviceInfo2> devInfoList = new ArrayList<DeviceInfo2>();
                // Filtering: null keeps all entries, 7 keeps exact type matches, a local-only code
                // keeps every local-only entry, and any other code leaves the list empty.
                if (deviceType == null) {
                    devInfoList.addAll(baseSensorInfoList);
                } else if (deviceType == 7) {
                    if (baseSensorInfoList != null) {
                        for (DeviceInfo2 devInfoObj : baseSensorInfoList) {
                            if (devInfoObj.getDeviceType() == deviceType) {
                                devInfoList.add(devInfoObj);
                            }
                        }
                    }
                } else if (DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceType)) {
                    if (baseSensorInfoList != null) {
                        for (DeviceInfo2 devInfoObj : baseSensorInfoList) {
                            // Tests each device's own type, so only local-only entries pass.
                            if (DeviceCapabilityUtils.isLocalOnlyTypeCode(devInfoObj.getDeviceType())) {
                                devInfoList.add(devInfoObj);
                            }
                        }
                    }
                }
                EventDispatcher2.getInstance().notifyResponseGroupEvent(requestId, did, devInfoList, deviceType);

                // Reached with a null deviceType too; a null type goes to the plain list
                // notification.
                if (deviceType == null || DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceType)) {
                    owner.deviceCache.notifyIpcList(requestId, did, devInfoList, false);
                } else if (deviceType == 7) {
                    owner.deviceCache.notifyIpcListFiltered(requestId, did, devInfoList, false);
                } else {
                    owner.deviceCache.notifyIpcList(requestId, did, devInfoList, false);
                }

            } catch (HttpException e) {
                e.printStackTrace();
                // "" + message yields the text null when the message is null, so analysedResult is
                // non-null after any exception and the failure report below always fires; this
                // includes exceptions thrown by the success callbacks above.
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
                String message = this.owner.context.getString(R.string.loc_get_ipc_list_failure);
                // The cache gets no message text, while EventDispatcher2 gets the localized
                // failure string.
                this.owner.deviceCache.notifyIpcListFailed(requestId, this.did, null);
                EventDispatcher2.getInstance().notifyResponseTextEvent(requestId, this.did, deviceType, message);
            }
        } else {
            Logger.debug(DeviceHttpClient.TAG, "getLocIPCList null==did || null==location");
        }
    }
}
