/*
 * Requests the gateway's _niNma record with a get post, parses it into a StreamSource through
 * owner.parseServerUrls and hands it to the device cache with its title set to did. A null
 * response and any exception both end in notifyNmaFailure. A null did or location is only logged
 * and produces no callback.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class GetNmaInfoTask implements Runnable {

    private final DeviceHttpClient owner;
    private final String did;
    private final String location;
    private final String requestId;

    GetNmaInfoTask(DeviceHttpClient owner, String did, String location, String requestId) {
        this.owner = owner;
        this.did = did;
        this.location = location;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String analysedResult = null;
        if (did != null && location != null) {
            try {
                // do http request for local gw
                HttpRequester requester = new HttpRequester(owner.context);
                StringBuilder result = requester.postToUrl("_niNma", "get", location, null);
                // A null response counts as a failure but bypasses the exception path, so it
                // reports directly and returns.
                if (result == null) {
                    owner.deviceCache.notifyNmaFailure(requestId, did, null);
                    return;
                }
                Logger.debug(DeviceHttpClient.TAG, "Http Nma result: " + result.toString());
                // The body must be a JSON object whose _niNma value is itself an object; otherwise
                // the lookup or the cast throws and the catch blocks report failure.
                JSONObject nmaObj = (JSONObject) new JSONObject(result.toString()).get("_niNma");
                StreamSource nmaInfo = owner.parseServerUrls(nmaObj);
                nmaInfo.title = did;
                owner.deviceCache.notifyNmaInfo(requestId, did, nmaInfo);
            } catch (HttpException e) {
                e.printStackTrace();
                // "" + message makes analysedResult non-null even when the message is null, so
                // every caught exception reaches the failure call.
                analysedResult = "" + e.getMessage();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                analysedResult = "" + e.getMessage();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                analysedResult = "" + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                analysedResult = "" + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                analysedResult = "" + e.getMessage();
            }
            if (analysedResult != null) {
                owner.deviceCache.notifyNmaFailure(requestId, did, null);
            }
        } else {
            Logger.debug(DeviceHttpClient.TAG, "getNMAInfo null==did || null==location");
        }
    }
}
