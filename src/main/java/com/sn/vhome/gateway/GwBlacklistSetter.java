/*
 * Sends one HTTP GET that writes both a host's restriction mode and its blacklist value for the
 * given MAC, then reports through the EventDispatcher5 singleton. run builds an nid from the XMPP
 * username and the stored service name and appends table, type=set, Mac and both URL-encoded
 * parameters to baseUrl. A 200 status leads to notifyBlacklistChanged with the two requested
 * values. A missing username, a non-200 status or any exception leads to notifyBlacklistText with
 * a localized failure message. The connection and reader are released through
 * GatewayManager.closeQuietly in finally.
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

class GwBlacklistSetter implements Runnable {

    final GatewayManager gatewayManager;
    final String requestId;
    final String mac;
    /**
     * Restriction mode, sent as the restrictedType parameter in the string form of its value.
     */
    final BlacklistMode blacklistEntry;
    /**
     * Blacklist content, sent URL-encoded as the hostblacklist parameter.
     */
    final BlockState blacklist;
    /**
     * Prefix for the query; it is concatenated directly with a string that begins with "?".
     */
    final String baseUrl;

    GwBlacklistSetter(final GatewayManager manager, final String requestId, final String mac, final BlacklistMode state, final BlockState blacklist, final String baseUrl) {
        this.gatewayManager = manager;
        this.requestId = requestId;
        this.mac = mac;
        this.blacklistEntry = state;
        this.blacklist = blacklist;
        this.baseUrl = baseUrl;
    }

    /**
     * Performs the request synchronously; both settings travel in the same GET, so they succeed or
     * fail together.
     */
    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        final String userName = XmppManager.getInstance(this.gatewayManager.context).getXmppUsername();
        // An absent or empty username stops the call before any URL is built, and the failure
        // event still carries both requested values.
        if (userName == null || "".equals(userName)) {
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
            return;
        }
        final String nid = userName + "@" + this.gatewayManager.preferences.getString("XMPP_SERVICE_NAME", "");
        final StringBuilder sb = new StringBuilder();
        sb.append("?nid=" + nid);
        sb.append("&table=_gwHstT");
        sb.append("&type=set");
        // The MAC is appended without encoding.
        sb.append("&Mac=" + this.mac);
        try {
            // Concatenating with "" turns the mode's value into a String before encoding, whatever
            // type getValue returns.
            sb.append("&" + HostKey.restrictedType.getValue() + "=" + URLEncoder.encode(this.blacklistEntry.getValue() + "", "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(this.requestId, this.mac, this.gatewayManager.context.getString(R.string.set_gw_device_attention_failure));
        }
        try {
            // Encoding keeps characters such as spaces or "&" in the blacklist value from
            // splitting the query into extra parameters.
            sb.append("&" + HostKey.hostblacklist.getValue() + "=" + URLEncoder.encode(this.blacklist.getValue(), "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
        }
        // The final shape is
        // baseUrl?nid=...&table=...&type=set&Mac=...&<restrictedType>=...&<hostblacklist>=...
        final String urlStr = this.baseUrl + sb.toString();
        try {
            Logger.debug(GatewayManager.TAG, "GW location: " + urlStr);
            (urlConnection = (HttpURLConnection)new URL(urlStr).openConnection()).setDoInput(true);
            urlConnection.setRequestMethod("GET");
            // Read and connect limits are 10 seconds each; a timeout raises an IOException subtype
            // that lands in the IOException handler.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestProperty("User-Agent", "NexhomeClient/" + this.gatewayManager.getVersionName() + " (Android " + this.gatewayManager.getOsVersion() + ")");
            // Requests that the server close the connection after the response.
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            // The response body is not read; the reader exists only so it can be closed in
            // finally.
            br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + urlConnection.getResponseCode());
            // Only an exact 200 counts as success; every other code goes down the HttpException
            // failure path.
            if (urlConnection.getResponseCode() != 200) {
                throw new HttpException();
            }
            // The success event repeats the requested mode and blacklist, not values parsed from
            // the response.
            EventDispatcher5.getInstance().notifyBlacklistChanged(this.requestId, this.mac, this.blacklistEntry, this.blacklist);
        }
        catch (ConnectTimeoutException e2) {
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
        }
        catch (HttpException e3) {
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
        }
        catch (MalformedURLException e4) {
            e4.printStackTrace();
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
        }
        catch (IOException e5) {
            e5.printStackTrace();
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher5.getInstance().notifyBlacklistText(this.requestId, this.mac, this.blacklistEntry, this.blacklist, this.gatewayManager.context.getString(R.string.set_gw_blacklist_failure));
        }
        finally {
            // Runs after success and every failure past the username check; either argument may be
            // null if the connection was never opened.
            this.gatewayManager.closeQuietly(urlConnection, br);
        }
    }
}
