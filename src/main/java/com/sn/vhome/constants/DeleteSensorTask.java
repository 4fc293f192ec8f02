/*
 * Removes one sub-device sensor from a hub by posting a "del" to the sensor table that carries
 * only the sensor id, then reports through CallbackDispatcher. Success calls notifyControlUpdate
 * with requestId, location and the sensor id. A null sensor or hub id, or any exception during the
 * post, calls notifyStateCleared with the localized delete-sensor failure text instead.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class DeleteSensorTask implements Runnable {
    final String subDid;
    final String hubDid;
    final String requestId;
    final String location;

    final HomeController owner;

    DeleteSensorTask(HomeController owner, String subDid,
                     String hubDid, String requestId, String location) {
        this.owner = owner;
        this.subDid = subDid;
        this.hubDid = hubDid;
        this.requestId = requestId;
        this.location = location;
    }

    @Override
    public void run() {
        // Both ids are required: the sensor id is the only request field, and the hub id picks
        // where the post goes.
        if (subDid == null || hubDid == null) {
            Logger.debug(HomeController.TAG, "requestDelSensor null == subDid || null==location");
            CallbackDispatcher.getInstance().notifyStateCleared(requestId, location, subDid, owner.context.getString(R.string.delete_sensor_failure));
            return;
        }
        String errMsg = null;
        try {
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put(SensorKey.swSensorID.getValue(), subDid);

            HttpRequester http = new HttpRequester(owner.context);
            http.postToUrl("_swSensorT", "del", hubDid, requestMap);
            CallbackDispatcher.getInstance().notifyControlUpdate(requestId, location, subDid);
        } catch (HttpException e) {
            e.printStackTrace();
            // "" + getMessage() gives "null" rather than null when the exception has no message,
            // so errMsg still marks the failure; its text is never forwarded.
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
            CallbackDispatcher.getInstance().notifyStateCleared(requestId, location, subDid, owner.context.getString(R.string.delete_sensor_failure));
        }
    }
}
