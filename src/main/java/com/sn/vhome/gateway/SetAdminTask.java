/*
 * Asks a gateway over HTTP to set the current XMPP identity as administrator and reports the
 * result to the owner's deviceManager. run appends nid, type=set and isAdmin=1 to the gateway URL,
 * sends a GET, reads the whole body and then requires status 200. Success calls onAdminSet with
 * the base gateway URL. A missing username calls onSetAdminFailed with the login retry text, and
 * any failure after the request starts calls it with set_gw_admin_failure.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 设置管理员线程
 */
class SetAdminTask implements Runnable{

    final GatewayManager owner;

    /**
     * Base endpoint; on success it is passed unchanged, without the added query, to onAdminSet.
     */
    final String gatewayUrl;

    SetAdminTask(GatewayManager aGatewayManager, String url) {
        this.owner = aGatewayManager;
        this.gatewayUrl = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String nid = XmppManager.getInstance(this.owner.context).getXmppUsername();
        // Failure is reported before the try block, so closeQuietly is not called on this path.
        if(nid == null || "".equals(nid)){
            //提示用户设置失败
            this.owner.deviceManager.onSetAdminFailed(this.owner.context.getString(R.string.login_fialure_please_retry));
            return;
        }
        nid = nid + "@" + owner.preferences.getString("XMPP_SERVICE_NAME","");
        StringBuilder nw = new StringBuilder();
        // No table parameter is sent; for identity u1@s the query becomes
        // ?nid=u1@s&type=set&isAdmin=1.
        nw.append("?nid="+ nid)
                .append("&type=set")
                .append("&isAdmin=1");
        try {
            String url = this.gatewayUrl + nw.toString();
            Logger.debug(GatewayManager.TAG, "GW location: " + url);

            //连接网关
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("User-Agent", "AcmeClient/" + this.owner.getVersionName() + " (Android " + this.owner.getOsVersion() + ")");
            connection.setRequestProperty("Connection", "Close");
            connection.setUseCaches(false);
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder jsonStr = new StringBuilder();
            Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + connection.getResponseCode());

            String reply = null;
            // The body is read before the status check; its text only goes to the debug log and
            // does not affect the outcome.
            while((reply = reader.readLine()) != null){
                jsonStr.append(reply);
            }

            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            }
            Logger.debug(GatewayManager.TAG, "Http body : " + jsonStr.toString());

            //设置成功
            this.owner.deviceManager.onAdminSet(this.gatewayUrl);

            // A return inside try still runs the finally block, so cleanup happens on success too.
            return;

        } catch (ConnectTimeoutException e) {

            //提示用户设置失败
            this.owner.deviceManager.onSetAdminFailed(this.owner.context.getString(R.string.set_gw_admin_failure));
        } catch (HttpException e) {
            //提示用户设置失败
            this.owner.deviceManager.onSetAdminFailed(this.owner.context.getString(R.string.set_gw_admin_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            //提示用户设置失败
            this.owner.deviceManager.onSetAdminFailed(this.owner.context.getString(R.string.set_gw_admin_failure));
        } catch (IOException e) {
            e.printStackTrace();
            //提示用户设置失败
            this.owner.deviceManager.onSetAdminFailed(this.owner.context.getString(R.string.set_gw_admin_failure));
        } catch (Exception e) {
            e.printStackTrace();
            //提示用户设置失败
            this.owner.deviceManager.onSetAdminFailed(this.owner.context.getString(R.string.set_gw_admin_failure));
        } finally{
            // Connection or reader may still be null here if the failure happened before they were
            // assigned.
            this.owner.closeQuietly(connection, reader);
        }
    }

}
