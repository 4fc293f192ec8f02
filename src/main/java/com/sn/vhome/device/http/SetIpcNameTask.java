/*
 * Renames a camera on the gateway by sending a GET request to gatewayUrl. The request carries the
 * user's XMPP id, table _niOdlT, type set, the did and the URL-encoded new name. run() needs a
 * non-empty XMPP username and qualifies it with the service name from owner.preferences. After
 * connecting it reads the whole response body, then treats any status other than 200 as a failure.
 * Every outcome is reported through EventDispatcher with location and did, and the finally block
 * closes the connection and reader.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

class SetIpcNameTask implements Runnable {

    private final DeviceHttpClient owner;
    private final String location;
    private final String did;
    private final String gatewayUrl;
    private final String name;

    SetIpcNameTask(DeviceHttpClient owner, String location, String did, String name, String gatewayUrl) {
        this.owner = owner;
        this.location = location;
        this.did = did;
        this.name = name;
        this.gatewayUrl = gatewayUrl;
    }

    @Override
    public void run() {
        String xmppUsername = XmppManager.getInstance(owner.context).getXmppUsername();
        // With no username no request is sent, and the failure callback fires at once.
        if (xmppUsername != null && (!"".equals(xmppUsername))) {
            String xmppServiceName = owner.preferences.getString("XMPP_SERVICE_NAME", "");
            xmppUsername += "@" + xmppServiceName;
            StringBuilder res = new StringBuilder();
            res.append("?nid=" + xmppUsername);
            res.append("&table=_niOdlT");
            res.append("&type=set");
            res.append("&" + DeviceInfoKey.niDid.getKey() + "=" + did);
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // Encoding inside the try means a null name, which URLEncoder rejects with
                // NullPointerException, is reported as an ordinary rename failure. A name such as
                // a b is sent as a+b.
                res.append("&" + DeviceInfoKey.niName.getKey() + "=" + URLEncoder.encode(name, "utf-8"));
                String gwLocation = gatewayUrl + res.toString();
                Logger.debug(DeviceHttpClient.TAG, "GW location: " + gwLocation);
                URL url = new URL(gwLocation);
                // open connection
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestProperty("User-Agent",
                        "GatewayClient/" + owner.getAppVersion() + " (Android " + owner.getSystemVersion() + ")");
                connection.setRequestProperty("Connection", "Close");
                connection.setUseCaches(false);
                connection.connect();
                // get response message
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : " + connection.getResponseCode());
                StringBuilder builder = new StringBuilder();
                // The body is drained before the status check and is only logged; it does not
                // affect the result.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // A non-200 status becomes HttpException, so it shares the failure callback with
                // network errors.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new HttpException();
                }
                Logger.debug(DeviceHttpClient.TAG, "Http body : " + builder.toString());
                // The success event carries the unencoded name, as the caller supplied it.
                EventDispatcher.getInstance().notifySetIpcNameSuccess(location, did, name);
            } catch (ConnectTimeoutException e) {

                EventDispatcher.getInstance().notifySetIpcNameFailure(location, did, owner.context.getString(R.string.set_ipc_name_failure));
            } catch (HttpException e) {

                EventDispatcher.getInstance().notifySetIpcNameFailure(location, did, owner.context.getString(R.string.set_ipc_name_failure));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                EventDispatcher.getInstance().notifySetIpcNameFailure(location, did, owner.context.getString(R.string.set_ipc_name_failure));
            } catch (IOException e) {
                e.printStackTrace();
                EventDispatcher.getInstance().notifySetIpcNameFailure(location, did, owner.context.getString(R.string.set_ipc_name_failure));
            } catch (Exception e) {
                e.printStackTrace();
                EventDispatcher.getInstance().notifySetIpcNameFailure(location, did, owner.context.getString(R.string.set_ipc_name_failure));
            } finally {
                // Runs after success and after every caught failure, so the connection and reader
                // are closed whichever callback was sent.
                owner.closeQuietly(connection, reader);
            }
        } else {
            EventDispatcher.getInstance().notifySetIpcNameFailure(location, did, owner.context.getString(R.string.set_ipc_name_failure));
        }
    }


}
