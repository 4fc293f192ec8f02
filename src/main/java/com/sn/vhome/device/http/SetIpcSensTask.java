/*
 * Runnable that sets the sensitivity of the camera identified by ipcId through a GET request to
 * the gateway and reports the outcome via EventDispatcher. run builds the query string itself from
 * the XMPP login, the _niDefT table, the ipcId and the sensitivity, appends it to baseUrl, and
 * reads the whole body before checking the status. A 200 status gives notifySetIpcSensSuccess with
 * the requested value; no login, any other status or any exception gives notifySetIpcSensFailure
 * with a fixed localized string. The connection and reader are released in finally through the
 * owner.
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

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

class SetIpcSensTask implements Runnable {
    final DeviceHttpClient owner;
    final String deviceId;
    final String ipcId;
    final int sensitivity;
    final String baseUrl;

    SetIpcSensTask(DeviceHttpClient owner, String deviceId, String ipcId,
                   int sensitivity, String baseUrl) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.ipcId = ipcId;
        this.sensitivity = sensitivity;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        HttpURLConnection httpConn = null;
        BufferedReader httpBufferedReader = null;
        // Without an XMPP username no nid can be built, so the task fails before opening any
        // connection.
        String nma = XmppManager
                .getInstance(owner.context)
                .getXmppUsername();
        if (nma == null || "".equals(nma)) {
            EventDispatcher.getInstance().notifySetIpcSensFailure(
                    deviceId,
                    ipcId,
                    owner.context
                            .getString(R.string.set_ipc_sens_failure));
            return;
        }
        // nid has the form user@service; username u1 and stored service name s give u1@s, and a
        // missing preference leaves just u1@.
        String nid = nma
                + '@'
                + owner.preferences.getString(
                "XMPP_SERVICE_NAME",
                "");

        // tail starts with '?', so baseUrl serves only as the path part; ipcId and sensitivity are
        // appended without encoding.
        String tail = "?nid=" + nid;
        tail += "&table=_niDefT&type=set";
        tail += "&" + CameraParamKey.niDid.getKey() + "=" + ipcId;
        tail += "&" + CameraParamKey.niSensitivity.getKey() + "=" + sensitivity;

        String urlString = baseUrl + tail;
        try {
            Logger.debug(DeviceHttpClient.TAG, "GW location: " + urlString);
            URL httpUrl = new URL(urlString);
            httpConn = (HttpURLConnection) httpUrl.openConnection();
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("GET");
            // Both timeouts are 10 seconds, given in milliseconds.
            httpConn.setReadTimeout(10000);
            httpConn.setConnectTimeout(10000);

            // 增加UA
            String ua = "NexhomeClient/" + owner.getAppVersion() + " (Android " + owner.getSystemVersion() + ")";
            httpConn.setRequestProperty("User-Agent", ua);
            // Asks the server to close the socket after the reply instead of keeping it alive.
            httpConn.setRequestProperty("Connection", "Close");
            httpConn.setUseCaches(false);

            // Connect the URL
            httpConn.connect();
            // For status codes 400 and above getInputStream throws IOException, so those land in
            // the IOException catch; only other non-200 codes reach the HttpException below.
            httpBufferedReader = new BufferedReader(new InputStreamReader(
                    httpConn.getInputStream()));
            Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : " + httpConn.getResponseCode());

            // read the response body
            StringBuilder sb = new StringBuilder();
            String lineBuffer;
            while ((lineBuffer = httpBufferedReader.readLine()) != null) {
                sb.append(lineBuffer);
            }

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Logger.debug(DeviceHttpClient.TAG, "Http body : " + sb.toString());
                EventDispatcher.getInstance().notifySetIpcSensSuccess(deviceId,
                        ipcId, sensitivity);
            } else {
                // Sends any non-200 reply down the same failure path as network errors.
                throw new HttpException();
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcSensFailure(
                    deviceId,
                    ipcId,
                    owner.context
                            .getString(R.string.set_ipc_sens_failure));
        } catch (HttpException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcSensFailure(
                    deviceId,
                    ipcId,
                    owner.context
                            .getString(R.string.set_ipc_sens_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcSensFailure(
                    deviceId,
                    ipcId,
                    owner.context
                            .getString(R.string.set_ipc_sens_failure));
        } catch (IOException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcSensFailure(
                    deviceId,
                    ipcId,
                    owner.context
                            .getString(R.string.set_ipc_sens_failure));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcSensFailure(
                    deviceId,
                    ipcId,
                    owner.context
                            .getString(R.string.set_ipc_sens_failure));
        } finally {
            // Either argument may still be null when the failure happened before the connection or
            // reader was created.
            owner.closeQuietly(httpConn, httpBufferedReader);
        }
    }
}
