/*
 * Runnable that fetches a device's disk usage over HTTP and reports it through the EventDispatcher
 * singleton. run posts a get request for the _niDisk table with the nid, unwraps the JSON object
 * stored under that same key, copies six integer storage figures into an IntSlots and sends them
 * with notifyDiskInfo. A null response and every caught exception end in notifyGetDiskInfoFailure
 * with the same localized string, never the exception text. The owner supplies the Android context
 * used both by the requester and for loading that message.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.IntSlots;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class GetDiskInfoTask implements Runnable {
    /**
     * Supplies the context used to build the HttpRequester and to load the failure string.
     */
    final DeviceHttpClient owner;
    final String deviceId;
    final String nid;

    GetDiskInfoTask(DeviceHttpClient owner, String deviceId, String nid) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.nid = nid;
    }

    @Override
    public void run() {
        if (deviceId == null || nid == null) {
            EventDispatcher
                    .getInstance()
                    .notifyGetDiskInfoFailure(
                            deviceId,
                            owner.context
                                    .getString(R.string.get_disk_info_failure));
        }
        String errorMessage = null;
        try {
            HttpRequester httpRequester = new HttpRequester(owner.context);
            StringBuilder builder = httpRequester.postToUrl(
                    "_niDisk", "get", nid, null);
            // A null body counts as failure and returns early, so notifyDiskInfo is not reached.
            if (builder == null) {
                EventDispatcher
                        .getInstance()
                        .notifyGetDiskInfoFailure(
                                deviceId,
                                owner.context
                                        .getString(R.string.get_disk_info_failure));
                return;
            }

            Logger.debug(DeviceHttpClient.TAG, "Http Nma result: " + builder.toString());
            // The reply nests the data under the table name; a missing key or a non-object value
            // throws, and the generic catch below turns that into a failure.
            JSONObject jsonObject = (JSONObject) new JSONObject(builder.toString())
                    .get("_niDisk");

            // Each field is read in its own try, so one missing or non-integer value only leaves
            // its slot unset while the others still fill; total goes to first, used to second,
            // mediaUsed to third, otherUsed to fourth, free to fifth and threshold to sixth.
            IntSlots intSlots = new IntSlots();
            try {
                int free = jsonObject.getInt(StorageKey.niFree.getKey());
                intSlots.setFifth(free);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int mediaUsed = jsonObject.getInt(StorageKey.niMediaUsed
                        .getKey());
                intSlots.setThird(mediaUsed);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int otherUsed = jsonObject.getInt(StorageKey.niOtherUsed
                        .getKey());
                intSlots.setFourth(otherUsed);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int threshold = jsonObject
                        .getInt(StorageKey.niThreshold.getKey());
                intSlots.setSixth(threshold);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int total = jsonObject.getInt(StorageKey.niTotal.getKey());
                intSlots.setFirst(total);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int used = jsonObject.getInt(StorageKey.niUsed.getKey());
                intSlots.setSecond(used);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventDispatcher.getInstance().notifyDiskInfo(deviceId, intSlots);

        } catch (HttpException e) {
            e.printStackTrace();
            // Appending "" turns a null message into the text "null", so errorMessage is non-null
            // after any caught exception and the check below fires for it.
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

        // errorMessage serves only as a flag; the listener receives the fixed resource string, not
        // this text.
        if (errorMessage != null) {
            EventDispatcher
                    .getInstance()
                    .notifyGetDiskInfoFailure(
                            deviceId,
                            owner.context
                                    .getString(R.string.get_disk_info_failure));
        }
    }
}
