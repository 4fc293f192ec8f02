/*
 * Runnable that asks the device for storage statistics of one media type and reports them through
 * EventDispatcher. run posts a get on the _niMedResT table with the device id and a numeric type
 * code, reads days and used space from the object nested under that key, and calls
 * notifyMediaResource. callbackId, callbackName and requestId are passed through unchanged so the
 * listener can match the reply to its request. A null response or any caught exception produces
 * notifyGetMediaResourceFailure with a fixed localized message.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class GetMediaResourceTask implements Runnable {
    final DeviceHttpClient owner;
    final String deviceId;
    final String nid;
    final String callbackId;
    final MediaType mediaType;
    final int requestId;
    final String callbackName;

    GetMediaResourceTask(DeviceHttpClient owner, String deviceId, String nid, String callbackId, String callbackName,
                         MediaType mediaType, int requestId) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.nid = nid;
        this.callbackId = callbackId;
        this.callbackName = callbackName;
        this.mediaType = mediaType;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (deviceId == null || nid == null) {
            EventDispatcher
                    .getInstance()
                    .notifyGetMediaResourceFailure(
                            callbackId, callbackName, deviceId, mediaType, requestId,
                            owner.context
                                    .getString(R.string.get_media_resource_failure));
        }
        String errorMessage = null;
        try {
            HttpRequester httpRequester = new HttpRequester(owner.context);
            // These parameters go to postToUrl alongside nid; niDid carries deviceId, not nid.
            Map<String, String> params = new HashMap<String, String>();
            params.put(MediaStatKey.niDid.getKey(), deviceId);
            // Video sends "1" and Picture "2"; any other MediaType adds no type parameter, and a
            // null mediaType throws here and is reported as failure by the catch-all.
            switch (mediaType) {
                case Video: {
                    params.put(MediaStatKey.niMediaType.getKey(), "1");
                    break;
                }
                case Picture: {
                    params.put(MediaStatKey.niMediaType.getKey(), "2");
                    break;
                }
            }

            StringBuilder builder = httpRequester.postToUrl(
                    "_niMedResT", "get", nid, params);
            if (builder == null) {
                EventDispatcher
                        .getInstance()
                        .notifyGetMediaResourceFailure(
                                callbackId, callbackName, deviceId, mediaType, requestId,
                                owner.context
                                        .getString(R.string.get_media_resource_failure));
                return;
            }

            Logger.debug(DeviceHttpClient.TAG, "Http Nma result: " + builder.toString());
            // A missing key or a non-object value throws, and the generic catch turns it into a
            // failure.
            JSONObject jsonObject = (JSONObject) new JSONObject(builder.toString())
                    .get("_niMedResT");

            // Both default to 0, so a missing or non-integer field is reported as 0 rather than as
            // a failure; a reply with only niDays 7 yields days 7 and usedSpace 0.
            int days = 0, usedSpace = 0;
            try {
                days = jsonObject.getInt(MediaStatKey.niDays.getKey());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                usedSpace = jsonObject.getInt(MediaStatKey.niUsedSpace.getKey());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            EventDispatcher.getInstance().notifyMediaResource(callbackId, callbackName,
                    deviceId, mediaType, days, usedSpace, requestId);
        } catch (HttpException e) {
            e.printStackTrace();
            // Appending "" keeps the flag non-null even when the message is null, so every caught
            // exception reaches the failure notification below.
            errorMessage = e.getMessage() + "";
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            errorMessage = e.getMessage() + "";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            errorMessage = e.getMessage() + "";
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage() + "";
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage() + "";
        }

        if (errorMessage != null) {
            EventDispatcher
                    .getInstance()
                    .notifyGetMediaResourceFailure(
                            callbackId, callbackName, deviceId, mediaType, requestId,
                            owner.context
                                    .getString(R.string.get_media_resource_failure));
        }
    }
}
