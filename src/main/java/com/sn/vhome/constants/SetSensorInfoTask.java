/*
 * Renames a sensor, changes its device type, or both, by posting a "set" to the hub's sensor table
 * with only the fields that were supplied. Success calls CallbackDispatcher.notifyQuadWithMode
 * with the values sent, either of which may be null. Missing ids, nothing to change, or any
 * exception during the post calls notifyStateFour with the localized set-sensor-info failure text.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SetSensorInfoTask implements Runnable {
    final String subDid;
    final String hubDid;
    final String sensorName;
    final SensorType deviceType;
    final String requestId;
    final String location;

    final HomeController owner;

    SetSensorInfoTask(HomeController owner, String subDid,
                      String hubDid, String name, SensorType type, String requestId, String location) {
        this.owner = owner;
        this.subDid = subDid;
        this.hubDid = hubDid;
        this.sensorName = name;
        this.deviceType = type;
        this.requestId = requestId;
        this.location = location;
    }

    @Override
    public void run() {
        // At least one of name and type must be given; for example, a rename with a null type
        // passes and sends only the id and the encoded name.
        if (subDid == null || hubDid == null || (sensorName == null && deviceType == null)) {
            Logger.debug(HomeController.TAG, "setSensorName null == subDid || null == location || (null == name && null == type)");
            CallbackDispatcher.getInstance().notifyStateFour(requestId, location, subDid, owner.context.getString(R.string.set_sensor_info_failure));
            return;
        }
        String errMsg = null;
        try {
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put(SensorKey.swSensorID.getValue(), subDid);
            if (sensorName != null) {
                // The name is URL-encoded as UTF-8, while the type value is sent as is.
                requestMap.put(SensorKey.swSensorName.getValue(), URLEncoder.encode(sensorName, "UTF-8"));
            }
            if (deviceType != null) {
                requestMap.put(SensorKey.swSensorDeviceType.getValue(), deviceType.getValue());
            }
            HttpRequester http = new HttpRequester(owner.context);
            http.postToUrl("_swSensorT", "set", hubDid, requestMap);
            // Only reached when postToUrl returned normally; an exception from this callback is
            // also caught and reported as a failure.
            CallbackDispatcher.getInstance().notifyQuadWithMode(requestId, location, subDid, sensorName, deviceType);
        } catch (HttpException e) {
            e.printStackTrace();
            // "" + getMessage() gives "null" for a message-less exception, so errMsg still flags
            // the failure below.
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
            CallbackDispatcher.getInstance().notifyStateFour(requestId, location, subDid, owner.context.getString(R.string.set_sensor_info_failure));

        }
    }
}
