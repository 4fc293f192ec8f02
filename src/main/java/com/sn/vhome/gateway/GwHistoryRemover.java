/*
 * Sends one HTTP GET with type=del that removes a gateway host record for the given MAC, reporting
 * through the EventDispatcher5 singleton. run forms an nid from the XMPP username and the stored
 * service name, builds the full URL in one expression and opens the connection. A 200 status leads
 * to notifyGwDeviceRemoved. A missing username, any other status or any exception leads to
 * notifyGwDeviceRemoveFailed with a localized message. closeQuietly on GatewayManager releases the
 * connection in finally.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class GwHistoryRemover implements Runnable {
    final GatewayManager gatewayManager;
    final String requestId;
    final String mac;
    /**
     * Base address; the query string starting with "?" is appended to it unchanged.
     */
    final String url;

    GwHistoryRemover(GatewayManager gatewayManager, String requestId, String mac, String url) {
        this.gatewayManager = gatewayManager;
        this.requestId = requestId;
        this.mac = mac;
        this.url = url;
    }

    /**
     * Executes synchronously and produces exactly one removal callback, either success or failure.
     */
    @Override
	public void run() {
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        String userName = XmppManager.getInstance(this.gatewayManager.context).getXmppUsername();
        // No username means no nid, so the removal fails immediately without network access.
        if (userName == null || "".equals(userName)) {
            EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.remove_gw_device_failure));
            return;
        }
        String nid = userName + "@" + this.gatewayManager.preferences.getString("XMPP_SERVICE_NAME", "");
        String urlStr = (this.url + ("?nid=" + nid) + "&table=_gwHstT&type=del" + ("&Mac=" + this.mac));
        try {
            Logger.debug(GatewayManager.TAG, "GW location: " + urlStr);
            urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            // Ten-second read and connect limits; timeouts arrive as IOException subtypes and are
            // handled below.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestProperty("User-Agent", "NexhomeClient/" + this.gatewayManager.getVersionName() + " (Android " + this.gatewayManager.getOsVersion() + ")");
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            // The body is never read; the reader is opened only so it can be closed with the
            // connection.
            br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + urlConnection.getResponseCode());
            // Any non-200 status is converted to an HttpException so it is reported the same way
            // as other failures.
            if (urlConnection.getResponseCode() != 200) {
                throw new HttpException();
            }
            // Success is decided by the status code alone.
            EventDispatcher5.getInstance().notifyGwDeviceRemoved(this.requestId, this.mac);
        } catch (ConnectTimeoutException e) {
            EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.remove_gw_device_failure));
        } catch (HttpException e2) {
            EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.remove_gw_device_failure));
        } catch (MalformedURLException e3) {
            e3.printStackTrace();
            EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.remove_gw_device_failure));
        } catch (IOException e4) {
            e4.printStackTrace();
            EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.remove_gw_device_failure));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.remove_gw_device_failure));
        } finally {
            // Both references may be null if opening failed before they were assigned.
            this.gatewayManager.closeQuietly(urlConnection, br);
        }
    }
}
