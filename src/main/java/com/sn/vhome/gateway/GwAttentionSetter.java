/*
 * Sends one HTTP GET that sets a gateway host's subscription flag to 1 or 0 for the given MAC and
 * reports the outcome through the EventDispatcher5 singleton. run reads the XMPP username, forms
 * an nid from it and a stored service name, and appends nid, table, type=set, Mac and the flag to
 * the base url. A 200 response leads to notifyFlag, and a missing username, a non-200 status or
 * any exception leads to notifyGwAttentionFailed. GatewayManager supplies the context, the
 * preferences, the version strings for the User-Agent and closeQuietly, which runs in finally.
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

class GwAttentionSetter implements Runnable {
    final GatewayManager gatewayManager;
    final String requestId;
    final String mac;
    /**
     * Requested state; it goes into the query as "1" when true and "0" when false.
     */
    final boolean attention;
    /**
     * Base address that the query string is appended to directly, starting with "?", so it must
     * not already carry a query part.
     */
    final String url;

    GwAttentionSetter(GatewayManager gatewayManager, String requestId, String mac, boolean attention, String url) {
        this.gatewayManager = gatewayManager;
        this.requestId = requestId;
        this.mac = mac;
        this.attention = attention;
        this.url = url;
    }

    /**
     * Runs the whole request synchronously on the calling thread and ends in exactly one callback
     * on every path that gets past the username check.
     */
    @Override
	public void run() {
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        String userName = XmppManager.getInstance(this.gatewayManager.context).getXmppUsername();
        // Without a logged-in username the nid cannot be formed, so the failure is reported at
        // once and no connection is opened.
        if (userName == null || "".equals(userName)) {
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
            return;
        }
        String nid = userName + "@" + this.gatewayManager.preferences.getString("XMPP_SERVICE_NAME", "");
        StringBuilder sb = new StringBuilder();
        String part1 = "?nid=" + nid;
        sb.append(part1);
        sb.append("&table=_gwHstT");
        sb.append("&type=set");
        // The MAC is appended as given, without URL encoding, unlike the flag value below.
        sb.append("&Mac=" + mac);
        try {
            // HostKey supplies the parameter name, so a true attention adds "&<name>=1" to the
            // query.
            sb.append("&" + HostKey.hostIsSubscribed.getValue() + "=" + URLEncoder.encode(this.attention ? "1" : "0", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        }
        String urlStr = this.url + sb.toString();
        try {
            Logger.debug(GatewayManager.TAG, "GW location: " + urlStr);
            urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            // Both limits are 10 seconds; a timed-out read or connect surfaces as a
            // SocketTimeoutException, which is an IOException and is handled below.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestProperty("User-Agent", "NexhomeClient/" + this.gatewayManager.getVersionName() + " (Android " + this.gatewayManager.getOsVersion() + ")");
            // Asks the server to close the connection after this single exchange instead of
            // keeping it alive.
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            // The body is never read; the reader is created only so closeQuietly can release the
            // stream, and only the status code decides success.
            br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + urlConnection.getResponseCode());
            // Any status other than 200 is turned into an HttpException so that it shares the
            // failure reporting path.
            if (urlConnection.getResponseCode() != 200) {
                throw new HttpException();
            }
            // Success echoes the requested flag back; nothing from the response is used.
            EventDispatcher5.getInstance().notifyFlag(this.requestId, this.mac, this.attention);
        } catch (ConnectTimeoutException e2) {
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        } catch (HttpException e3) {
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        } catch (MalformedURLException e4) {
            e4.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        } catch (IOException e5) {
            e5.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        } finally {
            // Passes whichever of the connection and reader were created; either may still be null
            // if opening failed.
            this.gatewayManager.closeQuietly(urlConnection, br);
        }
    }
}
