/*
 * Turns defence on or off for one sensor on a hub by posting a "set" to the sensor table with the
 * sensor id and the OnOffState value. Success calls CallbackDispatcher.notifyAuth with the
 * requested state. A null sensor id, hub id or state, or any exception during the post, calls
 * notifyInfoFour with the localized set-defence failure text.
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

class SetSensorDefenceTask implements Runnable {
    final String subDid;
    final String hubDid;
    final OnOffState defence;
    final String location;
    final String requestId;

    final HomeController owner;

    SetSensorDefenceTask(HomeController owner, String subDid,
                         String hubDid, OnOffState mode, String location, String requestId) {
        this.owner = owner;
        this.subDid = subDid;
        this.hubDid = hubDid;
        this.defence = mode;
        this.location = location;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // All three are required because each one goes into the request or selects its target;
        // location and requestId are only passed to the callbacks.
        if (subDid == null || hubDid == null || defence == null) {
            Logger.debug(HomeController.TAG, "setSensorName null == subDid || null == location ||null == defence");
            CallbackDispatcher.getInstance().notifyInfoFour(location, requestId, subDid, owner.context.getString(R.string.set_sersor_defence_failure));
            return;
        }
        String errMsg = null;
        try {
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put(SensorKey.swSensorID.getValue(), subDid);
            requestMap.put(SensorKey.swSensorDefence.getValue(), defence.getValue());

            HttpRequester http = new HttpRequester(owner.context);
            http.postToUrl("_swSensorT", "set", hubDid, requestMap);
            // The state echoed to listeners is the one requested, not one read back from the hub.
            CallbackDispatcher.getInstance().notifyAuth(location, requestId, subDid, defence);
        } catch (HttpException e) {
            e.printStackTrace();
            // Concatenating with "" keeps errMsg non-null even for a message-less exception, so
            // every catch ends in notifyInfoFour.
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
            CallbackDispatcher.getInstance().notifyInfoFour(location, requestId, subDid, owner.context.getString(R.string.set_sersor_defence_failure));

        }
    }
}
