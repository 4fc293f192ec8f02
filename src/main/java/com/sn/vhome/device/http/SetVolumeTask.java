/*
 * Sets a camera channel's input volume with one GET that carries the volume as a decimal query
 * value, then reports onVolumeSet or onVolumeError through EventDispatcher. It takes its nid
 * identity, context, preferences and cleanup helper from DeviceHttpClient. Each run opens a fresh
 * connection with 10 s connect and read timeouts.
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

class SetVolumeTask implements Runnable{
    
    final DeviceHttpClient service;
    final String serialNo;
    final String deviceId;
    /**
     * Written in decimal with no clamping in this class; 40 becomes =40 on the wire.
     */
    final int volume;
    final String baseUrl;
    
    SetVolumeTask(DeviceHttpClient service,String serialNo,String deviceId, int volume, String baseUrl){
        this.service = service;
        this.serialNo = serialNo;
        this.deviceId = deviceId;
        this.volume = volume;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        
        final String userName = XmppManager.getInstance(service.context).getXmppUsername();
        // Without an XMPP username, failure is reported at once and no connection is opened.
        if (userName==null || "".equals(userName)) {
            EventDispatcher.getInstance().onVolumeError(serialNo, deviceId, service.context.getString(R.string.set_ipc_volume_failure));
            return;
        }
        // If the preference is absent the host is empty, and the JID ends in "@".
        final String xmppHostName = service.preferences.getString("XMPP_SERVICE_NAME", "");
        final String xmppJID = userName + "@" + xmppHostName;
        //http://ipc_server:ipc_port/?nid= xmppJID &table=_niDefT &type=set &niDid=2 &niInputVolume=40 
        String params = "?nid="+xmppJID+
                "&table="+"_niDefT"+
                "&type="+"set"+
                "&"+CameraParamKey.niDid.getKey()+"="+deviceId+
                "&"+CameraParamKey.niInputVolume.getKey()+"="+volume;
        
        // Every parameter is present every time. For example, deviceId 2 and volume 40 give
        // ?nid=u@h&table=_niDefT&type=set&niDid=2&niInputVolume=40, and a null deviceId is written
        // as null by string concatenation.
        final String locationUrl = baseUrl + params;
        
        try {
            Logger.debug(DeviceHttpClient.TAG, "GW location: " + locationUrl);
            URL url = new URL(locationUrl);
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            // Each timeout is 10000 ms.
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("User-Agent", "NexhomeClient/"+service.getAppVersion()+" (Android " + service.getSystemVersion() + ")");
            conn.setRequestProperty("Connection", "Close");
            conn.setUseCaches(false);
            conn.connect();
            
            // Replies of 400 and above throw IOException here, before the status is compared with
            // 200.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : " + conn.getResponseCode());    
            final StringBuilder bodyBuilder = new StringBuilder();  
            String line;
            while ((line = reader.readLine()) != null) {  
                bodyBuilder.append(line);  
            }  
            
            // Only non-200 codes that still give a readable stream reach this branch, and they
            // become onVolumeError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            } else {
                Logger.debug(DeviceHttpClient.TAG, "Http body : " + bodyBuilder.toString());
                // The callback carries the requested volume, not a value read from the reply.
                EventDispatcher.getInstance().onVolumeSet(serialNo, deviceId, volume);
            }
        } catch (ConnectTimeoutException e) {
            EventDispatcher.getInstance().onVolumeError(serialNo, deviceId, service.context.getString(R.string.set_ipc_volume_failure));
        } catch (HttpException e) {
            EventDispatcher.getInstance().onVolumeError(serialNo, deviceId, service.context.getString(R.string.set_ipc_volume_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().onVolumeError(serialNo, deviceId, service.context.getString(R.string.set_ipc_volume_failure));
        } catch (IOException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().onVolumeError(serialNo, deviceId, service.context.getString(R.string.set_ipc_volume_failure));
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected runtime failures are reported the same way as I/O errors.
            EventDispatcher.getInstance().onVolumeError(serialNo, deviceId, service.context.getString(R.string.set_ipc_volume_failure));
        } finally{
            // Cleanup runs on success and on every caught failure; conn or reader may be null if
            // setup failed early.
            service.closeQuietly(conn, reader);
        }
    }
}
