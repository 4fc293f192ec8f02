/*
 * Reads a device's AP-client configuration through HomeController.getStatusMap and hands the
 * resulting map to owner.commandHandler via notifyMapFlag. In plain mode it reads once. In refresh
 * mode it polls, treating a "Wst" value equal to ConnectionState.Connectioning as not yet final
 * and sleeping for owner.remainingDelay between requests. Any exception ends the loop and reports
 * a localized failure through notifyFlag, with the status or the settings message chosen by mode
 * and attempt number.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.gateway.ConnectionState;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

class FetchApClientConfigTask implements Runnable {
    final String deviceId;
    final String location;
    final boolean refresh;

    final HomeController owner;

    FetchApClientConfigTask(HomeController owner, boolean refresh, String deviceId, String location) {
        this.owner = owner;
        this.refresh = refresh;
        this.deviceId = deviceId;
        this.location = location;
    }

    @Override
    public void run() {
        int reTryCount = 0;
        // While refreshing, ask again after a delay as long as no final connection state was reported (at most three requests)
        while (true) {
            // count is the 1-based number of the request about to be made; reTryCount advances
            // only when a refresh poll decides to wait and ask again.
            int count = reTryCount + 1;
            String errMsg = null;
            try {
                // Once three requests have been made this block is skipped, and the loop falls
                // through to return with no further notification.
                if (reTryCount < 3) {
                    Logger.debug(HomeController.TAG, "switch get apclient conf, isRefresh:" + refresh + ";count:" + count);
                    long startTime=System.currentTimeMillis();
                    Map<String,String> map = owner.getStatusMap("_swAPCConf",deviceId);

                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        // Ssid and Key arrive URL-encoded and are decoded as UTF-8 in place,
                        // overwriting the values under the same keys.
                        if (key.equals("Ssid") || key.equals("Key")) {
                            String s = map.get(key);
                            s = URLDecoder.decode(s, "UTF-8");
                            map.put(key, s);
                        }
                    }
                    // On the first two refresh requests a still-connecting state is dropped so the
                    // branch below polls again; on the third (count 3) it is kept and passed on as
                    // final. Example: Wst is Connectioning on request 1, so it is removed, the map
                    // is sent, the thread sleeps and request 2 follows.
                    if (refresh && map.get("Wst") != null && count < 3) {
                        if (map.get("Wst").equals(ConnectionState.Connectioning.getValue())) {
                            map.remove("Wst");
                        }
                    }
                    long spentTime=System.currentTimeMillis()-startTime;
                    Logger.debug(HomeController.TAG," It spent "+spentTime+" ms to Getting  Switch APClient params and and putting map.");
                    if (!refresh) {   //ns AP switch notify map
                        owner.commandHandler.notifyMapFlag(location, map, refresh);
                    } else {
                        if (map.get("Wst") != null) {
                            owner.commandHandler.notifyMapFlag(location, map, refresh);
                        } else {
                            owner.commandHandler.notifyMapFlag(location, map, refresh);
                            long timeConsuming=System.currentTimeMillis()-startTime;
                            // The pause length comes from owner.remainingDelay, given the time
                            // this round has already taken.
                            long sleepTime=owner.remainingDelay(timeConsuming);
                            Logger.debug(HomeController.TAG,"ns apClient: close http time consuming is:"+timeConsuming+";sleepTime:"+sleepTime);
                            Thread.sleep(sleepTime);
                            reTryCount = count;
                            continue;
                        }
                    }
                }
            } catch (HttpException e) {
                e.printStackTrace();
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
                String msg4errCode;
                // A refresh that fails after at least one earlier request gets the status message;
                // a failure on the first request, or any failure outside refresh mode, gets the
                // settings message.
                if (refresh && count > 1) {    //ns status
                    msg4errCode = owner.context.getString(R.string.ns_get_appclient_status_failure);
                } else {  //  settting
                    msg4errCode = owner.context.getString(R.string.ns_get_apclient_failure);
                }
                owner.commandHandler.notifyFlag(location, msg4errCode, refresh);
            }
            return;
        }
    }
}
