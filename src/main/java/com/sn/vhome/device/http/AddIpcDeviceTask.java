/*
 * Adds a camera device to the gateway's device table over HTTP, then reports the outcome. run()
 * checks its inputs and builds an optional parameter map from the SSID and third-party
 * credentials. It posts an add request through HttpRequester and notifies the owner's device cache
 * and the event dispatcher. Every failure, including a null did or location, goes to the cache's
 * add-failure callback with the same localized message.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class AddIpcDeviceTask implements Runnable {

    private final DeviceHttpClient owner;
    private final String did;
    private final String location;
    private final String username;
    private final String password;
    private final String requestId;
    private final String ssid;

    AddIpcDeviceTask(DeviceHttpClient owner, String did, String location, String requestId, String ssid,
                     String username, String password) {
        this.owner = owner;
        this.did = did;
        this.location = location;
        this.requestId = requestId;
        this.ssid = ssid;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // The local ssid is the phone's current Wi-Fi network and shadows the field; only the
        // success event below uses it, while the cache notifications pass the field this.ssid.
        String ssid = WifiHelper.getInstance(owner.context).getCurrentSsid();
        if (did == null || location == null) {
            Logger.debug(DeviceHttpClient.TAG, "addIPCDevice null==did || null==location");
            owner.deviceCache.notifyAddIpcFailure(requestId, did, this.ssid, owner.context.getString(R.string.loc_add_ipc_dev_failure));
            return;
        }
        try {
            // Stays null when there is neither an SSID nor a full credential pair, so the request
            // then carries no extra parameters.
            Map<String, String> includesMap = null;
            if (this.ssid != null) {
                includesMap = new HashMap<String, String>();
                includesMap.put("Ssid", this.ssid);
            }
            // Credentials are sent only as a pair; with one missing, neither is added and the
            // third-device flag stays unset.
            if (username != null && password != null) {
                if (includesMap == null) {
                    includesMap = new HashMap<String, String>();
                }
                includesMap.put(DeviceParamKey.niThirdDevice.getKey(), "1");
                includesMap.put(DeviceParamKey.niUsername.getKey(), URLEncoder.encode(username, "utf-8"));
                includesMap.put(DeviceParamKey.niPassword.getKey(), URLEncoder.encode(password, "utf-8"));
            }
            HttpRequester requester = new HttpRequester(owner.context);
            requester.postToUrl("_niDdlT", "add", location, includesMap);
            // Reached only if postToUrl returned without throwing; the cache hears of success
            // before the event dispatcher does.
            owner.deviceCache.notifyAddIpcSuccess(requestId, did, this.ssid);
            EventDispatcher2.getInstance().notifyTripleTextEvent(requestId, did, ssid);
        } catch (HttpException e) {
            e.printStackTrace();
            owner.deviceCache.notifyAddIpcFailure(requestId, did, this.ssid, owner.context.getString(R.string.loc_add_ipc_dev_failure));
            Logger.error(DeviceHttpClient.TAG, owner.context.getString(R.string.loc_add_ipc_dev_failure));
        } catch (Exception e) {
            e.printStackTrace();
            owner.deviceCache.notifyAddIpcFailure(requestId, did, this.ssid, owner.context.getString(R.string.loc_add_ipc_dev_failure));
            Logger.error(DeviceHttpClient.TAG, owner.context.getString(R.string.loc_add_ipc_dev_failure));
        }
    }
}
