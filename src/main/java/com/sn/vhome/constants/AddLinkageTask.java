/*
 * Sends an "add" request for one sensor linkage to a hub over HTTP on whatever thread runs it,
 * then reports the outcome through the CallbackDispatcher singleton. run checks its inputs and
 * builds a form map from the linkage. It posts that map with a new HttpRequester and fires
 * notifyDeviceChanged on success. A missing input or any exception fires notifyAlarm instead, with
 * the localized add-linkage failure text keyed by location, requestId and the linkage's scene id.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class AddLinkageTask implements Runnable {
    final SensorLinkage linkage;
    final String hubDid;
    final String location;
    final String requestId;

    final HomeController owner;

    AddLinkageTask(HomeController owner, SensorLinkage linkage, String hubDid, String location, String requestId) {
        this.owner = owner;
        this.linkage = linkage;
        this.hubDid = hubDid;
        this.location = location;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // A null linkage or hub id fails fast with no network call; location and requestId may
        // still be null and are passed through unchanged.
        if (linkage == null || hubDid == null) {
            Logger.debug(HomeController.TAG, "addLinkage null == linkage || null==location");
            CallbackDispatcher.getInstance().notifyAlarm(location, requestId, linkage != null ? linkage.getSceneId() : null, this.owner.context.getString(R.string.add_linkage_failure));
            return;
        }
        String errMsg = null;
        try {
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put(LinkageKey.swLinkID.getValue(), linkage.getName());
            requestMap.put(LinkageKey.swSensorID.getValue(), linkage.getSceneId());
            // Alias, options and actions are URL-encoded as UTF-8, while the id fields go raw; a
            // null alias, options or actions string makes URLEncoder.encode throw, and the
            // catch-all turns that into the failure callback.
            requestMap.put(LinkageKey.swLinkName.getValue(), URLEncoder.encode(linkage.getAlias(), "UTF-8"));
            requestMap.put(LinkageKey.swLinkOptions.getValue(), URLEncoder.encode(linkage.getOptions(), "UTF-8"));
            requestMap.put(LinkageKey.swLinkActions.getValue(), URLEncoder.encode(linkage.getLinkActions(), "UTF-8"));

            HttpRequester http = new HttpRequester(this.owner.context);
            http.postToUrl("_swLinkageT", "add", hubDid, requestMap);
            CallbackDispatcher.getInstance().notifyDeviceChanged(location, requestId, linkage);
        } catch (HttpException e) {
            e.printStackTrace();
            // Concatenating with "" keeps errMsg non-null even when getMessage() returns null (it
            // becomes "null"), so the check below fires for every caught exception; the text
            // itself is never passed on.
            errMsg = "" + e.getMessage();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        }
        if (errMsg != null) {
            CallbackDispatcher.getInstance().notifyAlarm(location, requestId, linkage != null ? linkage.getSceneId() : null, owner.context.getString(R.string.add_linkage_failure));

        }
    }
}
