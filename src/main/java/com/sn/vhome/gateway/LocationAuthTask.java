/*
 * Asks the gateway at the given location for a log download path, then hands the download to the
 * owner. A "log" post returns JSON whose LOCATION path is appended to the current Wi-Fi gateway IP
 * to form the base URL. After the device manager reports success, a file name is built and
 * owner.downloadLog is called. Every failure, whatever its type, yields the same get_auth_failure
 * event carrying the notify flag.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.RequestResult;
import com.sn.vhome.service.codec.WifiHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class LocationAuthTask implements Runnable {

    final String location;
    final String gwName;
    /**
     * Passed unchanged to every device-manager event and to downloadLog.
     */
    final boolean notify;
    final GatewayManager owner;

    LocationAuthTask(GatewayManager owner, String location, String gwName, boolean notify) {
        this.owner = owner;
        this.location = location;
        this.gwName = gwName;
        this.notify = notify;
    }

    @Override
    public void run() {
        try {
            HttpRequester request = new HttpRequester(owner.context);
            StringBuilder result = request.postToUrl(null, "log", location, null);
            JSONObject json = new JSONObject(result.toString());
            String locationResult = json.getString("LOCATION");

            String wifiInfoIpAddress = WifiHelper.getInstance(owner.context).getGatewayIp();

            String locationBase = "http://" + wifiInfoIpAddress + locationResult;

            String netInfoCode = org.jivesoftware.smack.g.t.c(owner.getXmppUser());
            // Sent before the download starts, so it marks receipt of the URL, not a finished
            // download.
            owner.deviceManager.notifyModeEvent(gwName, RequestResult.getUrlSuccess, notify);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            // The name joins gwName, the code derived from the XMPP user and a twelve-digit
            // yyyyMMddHHmm local-time stamp with underscores.
            String name = gwName + "_" + netInfoCode + "_" + formatter.format(new java.util.Date());

            owner.downloadLog(netInfoCode, gwName, locationBase, name, true, notify);
        } catch (ConnectTimeoutException e) {
            owner.deviceManager.notifyModeFlagEvent(gwName, notify, owner.context.getString(R.string.get_auth_failure));
        } catch (HttpException e) {
            owner.deviceManager.notifyModeFlagEvent(gwName, notify, owner.context.getString(R.string.get_auth_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.deviceManager.notifyModeFlagEvent(gwName, notify, owner.context.getString(R.string.get_auth_failure));
        } catch (IOException e) {
            e.printStackTrace();
            owner.deviceManager.notifyModeFlagEvent(gwName, notify, owner.context.getString(R.string.get_auth_failure));
        } catch (Exception e) {
            e.printStackTrace();
            owner.deviceManager.notifyModeFlagEvent(gwName, notify, owner.context.getString(R.string.get_auth_failure));
        }
    }
	
}
