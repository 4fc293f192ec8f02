/*
 * Asks a gateway over HTTP to clear its memory table and reports the result through
 * EventDispatcher5. run builds an identity from the XMPP username and the XMPP_SERVICE_NAME
 * preference, adds it with table=_gwMemInfo and type=clean to the gateway URL, and sends a GET. A
 * 200 status is reported with notifyGroupRemoved and the device ID. A missing username, and every
 * failure once the request starts, is reported with notifyFolderRenamed and the
 * clean_gw_mem_failure text.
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

/**
 * 清空网关内存任务
 */
class CleanMemoryTask implements Runnable{

    /**
     * Supplies the context, preferences, version strings and closeQuietly; run reads it at once,
     * so it must not be null.
     */
    final GatewayManager owner;

    final String deviceId;

    /**
     * Base endpoint; the parameters are appended directly, starting with '?', so it should not
     * already carry a query string.
     */
    final String gatewayUrl;

    CleanMemoryTask(GatewayManager aGatewayManager, String aDeviceId, String url) {
        this.owner = aGatewayManager;
        this.deviceId = aDeviceId;
        this.gatewayUrl = url;
    }

    @Override
    public void run() {

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String nid = XmppManager.getInstance(this.owner.context).getXmppUsername();
        // Without a username there is no identity to send, so failure is reported and run returns
        // before the try block, which means closeQuietly is not reached on this path.
        if(nid == null || "".equals(nid)){
            //通知用户清空失败
            EventDispatcher5.getInstance().notifyFolderRenamed(this.deviceId,this.owner.context.getString(R.string.clean_gw_mem_failure));
            return;
        }
        // A username u1 and service name s give u1@s; if the preference is missing, the identity
        // ends in a bare '@'.
        nid = nid + "@" + owner.preferences.getString("XMPP_SERVICE_NAME","");
        StringBuilder nw = new StringBuilder();
        nw.append("?nid="+ nid)
                .append("&table=_gwMemInfo")
                .append("&type=clean");
        try {
            String url = this.gatewayUrl + nw.toString();
            Logger.debug(GatewayManager.TAG, "GW location: " + url);

            //连接网关
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            // Both timeouts are in milliseconds, so connecting and reading may each wait up to ten
            // seconds.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("User-Agent", "AcmeClient/" + this.owner.getVersionName()  + " (Android " + this.owner.getOsVersion() + ")");
            connection.setRequestProperty("Connection", "Close");
            connection.setUseCaches(false);
            connection.connect();
            // getInputStream throws IOException for status 400 and above, so those cases reach the
            // IOException branch; the HTTP_OK check below handles other non-200 codes.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + connection.getResponseCode());

            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            }

            //通知用户清空成功
            EventDispatcher5.getInstance().notifyGroupRemoved(this.deviceId);

        } catch (ConnectTimeoutException e) {
            //通知用户清空失败
            EventDispatcher5.getInstance().notifyFolderRenamed(this.deviceId,this.owner.context.getString(R.string.clean_gw_mem_failure));
        } catch (HttpException e) {
            //通知用户清空失败
            EventDispatcher5.getInstance().notifyFolderRenamed(this.deviceId,this.owner.context.getString(R.string.clean_gw_mem_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            //通知用户清空失败
            EventDispatcher5.getInstance().notifyFolderRenamed(this.deviceId,this.owner.context.getString(R.string.clean_gw_mem_failure));
        } catch (IOException e) {
            e.printStackTrace();
            //通知用户清空失败
            EventDispatcher5.getInstance().notifyFolderRenamed(this.deviceId,this.owner.context.getString(R.string.clean_gw_mem_failure));
        } catch (Exception e) {
            e.printStackTrace();
            //通知用户清空失败
            EventDispatcher5.getInstance().notifyFolderRenamed(this.deviceId,this.owner.context.getString(R.string.clean_gw_mem_failure));
        } finally{
            // Runs after success and after any caught failure; connection and reader may still be
            // null if the failure came before they were assigned.
            this.owner.closeQuietly(connection, reader);
        }
    }
}
