/*
 * Queries the sensor table of the device identified by location over HTTP, either whole or for a
 * single sensor id, and parses the JSON array into SensorDevice objects. Results go out through
 * CallbackDispatcher. A null or empty sensor id asks for the full list, delivered by
 * notifyStateList. A non-empty id expects exactly one sensor, delivered by notifyDeviceState.
 * Errors and unmatched single lookups report localized failure text via notifyStateQuad or
 * notifyStateAlt.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标准获取sensor列表
 */
class GetSensorListTask implements Runnable {
    final String subDid;
    final String sensorType;
    final String requestId;
    final String location;

    final HomeController owner;

    GetSensorListTask(HomeController owner, String location, String requestId, String subDid, String sensorType) {
        this.owner = owner;
        this.location = location;
        this.requestId = requestId;
        this.subDid = subDid;
        this.sensorType = sensorType;
    }

    @Override
    public void run() {

        // location is the only required input here; it is the target passed to queryMap below.
        if (location == null) {
            Logger.debug(HomeController.TAG, "getSensorList null==location");
            CallbackDispatcher.getInstance().notifyStateAlt(requestId, subDid, owner.context.getString(R.string.get_sensor_list_failure));
            return;
        }

        String errMsg = null;
        try {
            Map requestMap = null;
            // An empty string is treated like null, so no filter is sent and the full list comes
            // back.
            if (subDid != null && !"".equals(subDid)) {
                requestMap = new HashMap();
                requestMap.put(SensorKey.swSensorID.getValue(), subDid);
            }
            HttpRequester http = new HttpRequester(owner.context);
            Map responseMap = http.queryMap("_swSensorT", location, requestMap);

            ArrayList<SensorDevice> devices = new ArrayList<SensorDevice>();
            final JSONArray jsonArray = new JSONArray((String) responseMap.get("_swSensorT"));
            Logger.debug(HomeController.TAG, "Http SensorList result: " + (String) responseMap.get("_swSensorT"));
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                SensorDevice dev = owner.parseSensor(jsonObject);
                // Every parsed sensor gets this task's sensorType value as its device id, which
                // may be null.
                dev.setDeviceId(this.sensorType);
                devices.add(dev);
            }
            if (subDid != null && !"".equals(subDid)) {
                // Exactly one match is required: zero results, or several (for example two entries
                // for one id), report request_failure instead of picking one.
                if (devices.size() == 1) {
                    CallbackDispatcher.getInstance().notifyDeviceState(requestId, sensorType, subDid, devices.get(0));
                } else {
                    CallbackDispatcher.getInstance().notifyStateQuad(requestId, sensorType, subDid, owner.context.getString(R.string.request_failure));
                }
            } else {
                CallbackDispatcher.getInstance().notifyStateList(requestId, sensorType, devices);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            // Adding "" turns a null message into "null", so errMsg is set for every caught
            // exception and the routing below always runs.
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
            // Failures are routed by request shape: a single-sensor request gets the
            // request-failure text, and a list request gets the sensor-list failure text.
            if (subDid != null && !"".equals(subDid)) {
                CallbackDispatcher.getInstance().notifyStateQuad(requestId, sensorType, subDid, owner.context.getString(R.string.request_failure));
            } else {
                CallbackDispatcher.getInstance().notifyStateAlt(requestId, sensorType, owner.context.getString(R.string.get_sensor_list_failure));
            }
        }
    }
}
