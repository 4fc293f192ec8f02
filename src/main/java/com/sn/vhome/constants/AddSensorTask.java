/*
 * Asks a gateway over HTTP to add a sensor with a given type, wire network type and name, then
 * tells listeners through CallbackDispatcher whether it worked. run rejects a null type or gateway
 * id up front and posts an "add" to the sensor table with a new HttpRequester. On success it calls
 * notifyControlTask with the values it sent. Any thrown exception ends in notifyControlAlt with
 * the localized add-sensor failure text.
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

class AddSensorTask implements Runnable {
    final SensorType deviceType;
    final String hubDid;
    final String requestId;
    final String location;
    final NetworkType wire;
    final String sensorName;

    final HomeController owner;

    AddSensorTask(HomeController owner, SensorType type,
                  String gatewayDid, String requestId, String location, NetworkType wire, String name) {
        this.owner = owner;
        this.deviceType = type;
        this.hubDid = gatewayDid;
        this.requestId = requestId;
        this.location = location;
        this.wire = wire;
        this.sensorName = name;
    }

    @Override
    public void run() {
        // Only type and gateway id are checked here; a null wire or name throws inside the try
        // below and reaches the same failure callback through the catch-all.
        if (deviceType == null || hubDid == null) {
            Logger.debug(HomeController.TAG, "addSensor null == type || null==location");
            CallbackDispatcher.getInstance().notifyControlAlt(requestId, location, owner.context.getString(R.string.add_sersor_failure));
            return;
        }
        String errMsg = null;
        try {
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put(SensorKey.swSensorDeviceType.getValue(), deviceType.getValue());
            requestMap.put(SensorKey.SwSensorWire.getValue(), wire.getValue());
            requestMap.put(SensorKey.swSensorName.getValue(), URLEncoder.encode(sensorName, "UTF-8"));

            HttpRequester http = new HttpRequester(owner.context);
            http.postToUrl("_swSensorT", "add", hubDid, requestMap);
            // Reached only if postToUrl returned without throwing; an exception from this callback
            // itself is also caught and reported as a failure.
            CallbackDispatcher.getInstance().notifyControlTask(requestId, location, sensorName, deviceType, wire);
        } catch (HttpException e) {
            e.printStackTrace();
            // Prefixing "" makes errMsg non-null even for an exception whose message is null, so
            // every catch leads to the failure callback below.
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
            CallbackDispatcher.getInstance().notifyControlAlt(requestId, location, owner.context.getString(R.string.add_sersor_failure));
        }
    }
}
