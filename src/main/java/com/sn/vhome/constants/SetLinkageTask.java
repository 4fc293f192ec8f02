/*
 * Updates an existing sensor linkage on a hub by posting a "set" to the linkage table, using the
 * same fields and encoding as adding one. Success reports the linkage through
 * CallbackDispatcher.notifyDeviceRemovedDetail. A null linkage or hub id, or any exception,
 * reports through notifySubDeviceChanged with the localized set-linkage failure text and the
 * linkage, which is null in the first case.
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

class SetLinkageTask implements Runnable {
    final SensorLinkage linkage;
    final String hubDid;
    final String location;
    final String requestId;

    final HomeController owner;

    SetLinkageTask(HomeController owner, SensorLinkage linkage, String hubDid, String location, String requestId) {
        this.owner = owner;
        this.linkage = linkage;
        this.hubDid = hubDid;
        this.location = location;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (linkage == null || hubDid == null) {
            Logger.debug(HomeController.TAG, "setLinkage null == linkage || null==location");
            CallbackDispatcher.getInstance().notifySubDeviceChanged(location, requestId, linkage, owner.context.getString(R.string.set_linkage_info_failure));
            return;
        }
        String errMsg = null;
        try {
            Map<String, String> requestMap = new HashMap<String, String>();
            // Name and scene id go unencoded as the link and sensor ids; alias, options and
            // actions are URL-encoded as UTF-8, and a null among them makes URLEncoder.encode
            // throw into the failure path.
            requestMap.put(LinkageKey.swLinkID.getValue(), linkage.getName());
            requestMap.put(LinkageKey.swSensorID.getValue(), linkage.getSceneId());
            requestMap.put(LinkageKey.swLinkName.getValue(), URLEncoder.encode(linkage.getAlias(), "UTF-8"));
            requestMap.put(LinkageKey.swLinkOptions.getValue(), URLEncoder.encode(linkage.getOptions(), "UTF-8"));
            requestMap.put(LinkageKey.swLinkActions.getValue(), URLEncoder.encode(linkage.getLinkActions(), "UTF-8"));

            HttpRequester http = new HttpRequester(this.owner.context);
            http.postToUrl("_swLinkageT", "set", hubDid, requestMap);
            // Runs only when the post returned normally; an exception from this callback is also
            // caught and yields the failure callback.
            CallbackDispatcher.getInstance().notifyDeviceRemovedDetail(location, requestId, linkage);
        } catch (HttpException e) {
            e.printStackTrace();
            // errMsg only flags failure; "" + a null message still yields a non-null string.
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
            CallbackDispatcher.getInstance().notifySubDeviceChanged(location, requestId, linkage, owner.context.getString(R.string.set_linkage_info_failure));

        }
    }
}
