/*
 * Sends a video-quality change for one camera channel as a GET against the _niDefT table, then
 * reports onQualitySet or onQualityError through EventDispatcher. The nid identity comes from the
 * XmppManager username and the XMPP_SERVICE_NAME preference held by DeviceHttpClient, which also
 * supplies the error string's context and closeQuietly. All the blocking network work happens
 * inside run().
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Each instance carries one request; every field is final and set once in the constructor.
 */
class SetQualityTask implements Runnable{
    
    final DeviceHttpClient service;
    final String serialNo;
    /**
     * Sent as niDid and passed back, with serialNo, in both callbacks.
     */
    final String deviceId;
    /**
     * Only D1 and CIF map to wire values; see the branch in run().
     */
    final VideoQuality quality;
    final String baseUrl;
    
    SetQualityTask(DeviceHttpClient service,String serialNo,String deviceId, VideoQuality quality, String baseUrl){
        this.service = service;
        this.serialNo = serialNo;
        this.deviceId = deviceId;
        this.quality = quality;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        
        final String userName = XmppManager.getInstance(service.context).getXmppUsername();
        // A null or empty username ends the task with onQualityError, and no socket is opened.
        if (userName==null || "".equals(userName)) {
            EventDispatcher.getInstance().onQualityError(serialNo, deviceId, service.context.getString(R.string.set_ipc_quality_failure));
            return;
        }
        final String xmppHostName = service.preferences.getString("XMPP_SERVICE_NAME", "");
        final String xmppJID = userName + "@" + xmppHostName;
        //http://ipc_server:ipc_port/?nid= xmppJID &table=_niDefT &type = set &niDid= 2 &niVideoQuality =1 
        StringBuilder params = new StringBuilder();
        params.append("?nid="+xmppJID);
        params.append("&table=").append("_niDefT");
        params.append("&type=").append("set");
        // deviceId is always appended. A null id becomes the text null, because StringBuilder
        // writes null references that way.
        params.append("&"+CameraParamKey.niDid.getKey()+"=").append(deviceId);
        
        // D1 sends 1 and CIF sends 0. Any other value, including null, adds no quality parameter,
        // yet a 200 reply still reports that value through onQualitySet.
        if(quality==VideoQuality.D1){
            params.append("&"+CameraParamKey.niVideoQuality.getKey()+"=").append("1");
        }else if(quality==VideoQuality.CIF){
            params.append("&"+CameraParamKey.niVideoQuality.getKey()+"=").append("0");
        }
        
        // For example, deviceId 2 with D1 appends ...&type=set&niDid=2&niVideoQuality=1 to
        // baseUrl.
        final String locationUrl = baseUrl + params.toString();
        
        try {
            Logger.debug(DeviceHttpClient.TAG, "GW location: " + locationUrl);
            URL url = new URL(locationUrl);
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            // Connect and read are each capped at 10000 ms.
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("User-Agent", "NexhomeClient/"+service.getAppVersion()+" (Android " + service.getSystemVersion() + ")");
            conn.setRequestProperty("Connection", "Close");
            conn.setUseCaches(false);
            conn.connect();
            
            // Status 400 and above makes getInputStream throw IOException, so those replies skip
            // the response-code check and go to the IOException handler.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : " + conn.getResponseCode());    
            final StringBuilder bodyBuilder = new StringBuilder();  
            String line;
            while ((line = reader.readLine()) != null) {  
                bodyBuilder.append(line);  
            }  
            
            // Reached only with a readable stream, so this turns the remaining non-200 replies,
            // such as 204 or an unfollowed redirect, into onQualityError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            } else {
                Logger.debug(DeviceHttpClient.TAG, "Http body : " + bodyBuilder.toString());
                // Reports the requested quality; the reply body is never inspected.
                EventDispatcher.getInstance().onQualitySet(serialNo, deviceId, quality);
            }
        } catch (ConnectTimeoutException e) {
            EventDispatcher.getInstance().onQualityError(serialNo, deviceId, service.context.getString(R.string.set_ipc_quality_failure));
        } catch (HttpException e) {
            EventDispatcher.getInstance().onQualityError(serialNo, deviceId, service.context.getString(R.string.set_ipc_quality_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().onQualityError(serialNo, deviceId, service.context.getString(R.string.set_ipc_quality_failure));
        } catch (IOException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().onQualityError(serialNo, deviceId, service.context.getString(R.string.set_ipc_quality_failure));
        } catch (Exception e) {
            e.printStackTrace();
            // Runtime failures get the same error callback as I/O failures.
            EventDispatcher.getInstance().onQualityError(serialNo, deviceId, service.context.getString(R.string.set_ipc_quality_failure));
        } finally{
            // Either reference may still be null here if setup failed before it was assigned.
            service.closeQuietly(conn, reader);
        }
    }
    

}
