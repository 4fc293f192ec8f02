/*
 * Asks the gateway to delete a camera calendar entry, identified by did and ago, with a plain GET
 * request, and reports the result through EventDispatcher. run() first needs a non-empty XMPP
 * username, which it turns into a user@service id read from preferences. It then appends the
 * table, type and keys as query parameters to gatewayUrl. The response body is not read; success
 * depends only on the request completing with status 200. Every failure path, including a missing
 * username, sends the same localized failure message, and the finally block closes the connection
 * and reader through the owner.
 */
package com.sn.vhome.device.http;

import android.content.SharedPreferences;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class DeleteIpcCalendarTask implements Runnable {

    private final DeviceHttpClient owner;
    private final String location;
    private final String did;
    private final int ago;
    private final String gatewayUrl;

    DeleteIpcCalendarTask(DeviceHttpClient owner, String location, String did, int ago, String gatewayUrl) {
        this.owner = owner;
        this.location = location;
        this.did = did;
        this.ago = ago;
        this.gatewayUrl = gatewayUrl;
    }

    @Override
    public void run() {
        String xmppUsername = XmppManager.getInstance(owner.context).getXmppUsername();
        // Without a username no request is made, and the caller gets the failure callback straight
        // away.
        if (xmppUsername != null && (!"".equals(xmppUsername))) {
            SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
            String serviceName = preferences.getString("XMPP_SERVICE_NAME", "");
            // The nid sent to the gateway is the username qualified by the XMPP service name, so
            // username u1 and service svc give u1@svc.
            xmppUsername += "@" + serviceName;
            StringBuilder res = new StringBuilder();
            res.append("?nid=" + xmppUsername);
            res.append("&table=_niMedCalT");
            res.append("&type=del");
            res.append("&Did=" + did);
            res.append("&Ago=" + ago);
            // res begins with '?', so gatewayUrl must end where a query string can start.
            String gwLocation = gatewayUrl + res.toString();
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                Logger.debug(DeviceHttpClient.TAG, "GW location: " + gwLocation);
                URL url = new URL(gwLocation);
                // open connection
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                // Both timeouts are 10 seconds, so an unreachable gateway fails this task within
                // about that long in each phase.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestProperty("User-Agent",
                        "GatewayClient/" + owner.getAppVersion() + " (Android " + owner.getSystemVersion() + ")");
                connection.setRequestProperty("Connection", "Close");
                connection.setUseCaches(false);
                connection.connect();
                // get response message
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : " + connection.getResponseCode());
                // A status other than 200 is turned into HttpException, so it reaches the same
                // failure callback as network errors.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new HttpException();
                }
                EventDispatcher.getInstance().notifyDeleteCalendarSuccess(location, did, ago);
            } catch (ConnectTimeoutException e) {
                EventDispatcher.getInstance().notifyDeleteCalendarFailure(location, did, ago, owner.context.getString(R.string.loc_delete_ipc_calendar_failure));
            } catch (HttpException e) {
                EventDispatcher.getInstance().notifyDeleteCalendarFailure(location, did, ago, owner.context.getString(R.string.loc_delete_ipc_calendar_failure));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                EventDispatcher.getInstance().notifyDeleteCalendarFailure(location, did, ago, owner.context.getString(R.string.loc_delete_ipc_calendar_failure));
            } catch (IOException e) {
                EventDispatcher.getInstance().notifyDeleteCalendarFailure(location, did, ago, owner.context.getString(R.string.loc_delete_ipc_calendar_failure));
            } catch (Exception e) {
                e.printStackTrace();
                EventDispatcher.getInstance().notifyDeleteCalendarFailure(location, did, ago, owner.context.getString(R.string.loc_delete_ipc_calendar_failure));
            } finally {
                // Runs after success and after every caught failure, so the connection and reader
                // are closed whichever callback was sent.
                owner.closeQuietly(connection, reader);
            }
        } else {
            EventDispatcher.getInstance().notifyDeleteCalendarFailure(location, did, ago, owner.context.getString(R.string.loc_delete_ipc_calendar_failure));
        }
    }
}
