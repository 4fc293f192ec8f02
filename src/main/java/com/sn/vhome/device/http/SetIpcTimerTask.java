/*
 * Runnable that switches a camera's timer on or off, optionally with a period, through a GET
 * request to the gateway and reports the result through EventDispatcher. run derives the nid from
 * the XMPP login, appends table _niDefT, type set, the camera id, a 1 or 0 timer flag and the
 * URL-encoded period to baseUrl, then reads the full response. Only a 200 status triggers
 * notifySetIpcTimerSuccess, echoing back state and period; every other outcome triggers
 * notifySetIpcTimerFailure with the same arguments plus a fixed message. Connection and reader are
 * closed in finally through the owner.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.device.SwitchState;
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
import org.json.JSONException;

class SetIpcTimerTask implements Runnable {
    final DeviceHttpClient owner;
    final String deviceId;
    final String ipcId;
    final SwitchState timerState;
    final String period;
    final String baseUrl;

    SetIpcTimerTask(DeviceHttpClient owner, String deviceId, String ipcId,
                    SwitchState state, String period, String baseUrl) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.ipcId = ipcId;
        this.timerState = state;
        this.period = period;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        HttpURLConnection httpConn = null;
        BufferedReader httpBufferedReader = null;
        String nma = XmppManager
                .getInstance(owner.context)
                .getXmppUsername();
        // A missing or empty username stops the task before any URL is built or connection opened.
        if (nma == null || "".equals(nma)) {
            EventDispatcher.getInstance().notifySetIpcTimerFailure(deviceId,
                    ipcId, timerState, period, owner.context.getString(R.string.set_ipc_timer_failure));
            return;
        }
        // Same user@service form as in SetIpcSensTask; username u1 with service s gives u1@s.
        String nid = nma
                + '@'
                + owner.preferences.getString(
                "XMPP_SERVICE_NAME",
                "");
        String did = ipcId;

        StringBuilder tailBuffer = new StringBuilder();
        tailBuffer.append("?nid=" + nid);
        tailBuffer.append("&table=_niDefT");
        tailBuffer.append("&type=" + "set");
        // The try begins here so that failures in the enum switch and in URL encoding are reported
        // the same way as network errors.
        try {
            tailBuffer.append("&" + CameraParamKey.niDid.getKey() + "=" + did);
            // on sends 1 and off sends 0; a null timerState throws a NullPointerException that the
            // final catch turns into a failure notification.
            switch (timerState) {
                case on:
                    tailBuffer.append("&" + CameraParamKey.niTimer.getKey() + "=" + "1");
                    break;
                case off:
                    tailBuffer.append("&" + CameraParamKey.niTimer.getKey() + "=" + "0");
                    break;
            }
            // Only the period is URL-encoded, so 08:00-18:00 becomes 08%3A00-18%3A00; a null
            // period omits the parameter entirely.
            if (period != null) {
                tailBuffer.append("&" + CameraParamKey.niPeriod.getKey() + "="
                        + URLEncoder.encode(period, "UTF-8"));
            }

            String urlString = baseUrl + tailBuffer.toString();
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
            httpConn.setRequestProperty("Connection", "Close");
            httpConn.setUseCaches(false);

            // Connect the URL
            httpConn.connect();
            // Status codes 400 and above make getInputStream throw IOException, so they never
            // reach the status check below.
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
                EventDispatcher.getInstance().notifySetIpcTimerSuccess(deviceId,
                        ipcId, timerState, period);
            } else {
                // Non-200 replies that got this far share the failure path with network errors.
                throw new HttpException();
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcTimerFailure(deviceId,
                    ipcId, timerState, period, owner.context.getString(R.string.set_ipc_timer_failure));
        } catch (HttpException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcTimerFailure(deviceId,
                    ipcId, timerState, period, owner.context.getString(R.string.set_ipc_timer_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcTimerFailure(deviceId,
                    ipcId, timerState, period, owner.context.getString(R.string.set_ipc_timer_failure));
        } catch (IOException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcTimerFailure(deviceId,
                    ipcId, timerState, period, owner.context.getString(R.string.set_ipc_timer_failure));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifySetIpcTimerFailure(deviceId,
                    ipcId, timerState, period, owner.context.getString(R.string.set_ipc_timer_failure));
        } finally {
            // Either argument may be null if the failure came before the connection or reader
            // existed.
            owner.closeQuietly(httpConn, httpBufferedReader);
        }
    }

}
