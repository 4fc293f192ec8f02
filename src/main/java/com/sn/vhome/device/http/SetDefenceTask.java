/*
 * Sends one defence change (sub-device id, alarm, report flag, mode) to a camera as a GET against
 * its _niDefT table and reports the outcome through EventDispatcher. The nid sent with it is the
 * XmppManager username joined by "@" to the XMPP_SERVICE_NAME preference. DeviceHttpClient
 * supplies the context, preferences, version strings and closeQuietly. run() blocks on whichever
 * thread calls it for the whole request, up to 10 s for each timeout.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.device.ChannelSettings;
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
 * Runnable that sends one defence change to the camera over HTTP GET and reports the result
 * through EventDispatcher; every path ends in exactly one notifyMediaSettings or notifyMediaSettingsTagged call.
 */
class SetDefenceTask implements Runnable{
    
    /**
     * Owner that supplies context, preferences, app and system versions and closeQuietly; this
     * task only reads from it.
     */
    final DeviceHttpClient service;
    final String serialNo;
    /**
     * Each null getter leaves its parameter out of the query, and this same object is handed back
     * to EventDispatcher on success and on failure.
     */
    final ChannelSettings defence;
    /**
     * The query string is appended straight onto this prefix, so it has to end where "?nid=" can
     * follow.
     */
    final String baseUrl;
    
    SetDefenceTask(DeviceHttpClient service,String serialNo,ChannelSettings defence, String baseUrl){
        this.service = service;
        this.serialNo = serialNo;
        this.defence = defence;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        
        // With no XMPP user there is no nid to send, so failure is reported before any connection
        // exists and the finally block is never entered.
        final String userName = XmppManager.getInstance(service.context).getXmppUsername();
        if (userName==null || "".equals(userName)) {
            EventDispatcher.getInstance().notifyMediaSettingsTagged(serialNo, defence, service.context.getString(R.string.set_ipc_defence_failure));
            return;
        }
        // A missing preference gives an empty host, so username u produces nid=u@.
        final String xmppHostName = service.preferences.getString("XMPP_SERVICE_NAME", "");
        final String xmppJID = userName + "@" + xmppHostName;
        //http://ipc_server:ipc_port/?nid= xmppJID &table=_niDefT &type =set &niAlarm= 1 &niIsReport= 1 &niMode= 0 &niDid= 2 
        StringBuilder params = new StringBuilder();
        params.append("?nid="+xmppJID);
        params.append("&table=").append("_niDefT");
        params.append("&type=").append("set");
        // Each optional value is added only when non-null. For example, subDid 2 with alarm true
        // and the rest null gives ?nid=...&table=_niDefT&type=set&niDid=2&niAlarm=1.
        if(defence.getSubDid()!=null){
            params.append("&"+CameraParamKey.niDid.getKey()+"=").append(defence.getSubDid());
        }
        if(defence.getAlarm()!=null){
            // Booleans go on the wire as "1" or "0", e.g. alarm on and report off gives
            // "&niAlarm=1&niIsReport=0" using the keys from CameraParamKey.
            if(defence.getAlarm()){
                params.append("&"+CameraParamKey.niAlarm.getKey()+"=").append("1");
            }else{
                params.append("&"+CameraParamKey.niAlarm.getKey()+"=").append("0");
            }
        }
        if(defence.getReport()!=null){
            if(defence.getReport()){
                params.append("&"+CameraParamKey.niIsReport.getKey()+"=").append("1");
            }else{
                params.append("&"+CameraParamKey.niIsReport.getKey()+"=").append("0");
            }
        }
        if(defence.getMode()!=null){
            // The mode is sent in its getValue() form.
            params.append("&"+CameraParamKey.niMode.getKey()+"=").append(defence.getMode().getValue());
        }
        
        // Values are joined without URL encoding, so the JID and ids reach the camera exactly as
        // they are held.
        final String locationUrl = baseUrl + params.toString();
        
        try {
            Logger.debug(DeviceHttpClient.TAG, "GW location: " + locationUrl);
            URL url = new URL(locationUrl);
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            // Both limits are 10000 ms, so an unresponsive camera holds this thread for about 10 s
            // to connect and about 10 s per read.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("User-Agent", "NexhomeClient/"+service.getAppVersion()+" (Android " + service.getSystemVersion() + ")");
            // Asking the server to close and turning caching off makes each settings request a
            // fresh, single-use exchange.
            conn.setRequestProperty("Connection", "Close");
            conn.setUseCaches(false);
            conn.connect();
            
            // getInputStream throws IOException for status 400 and above, so those replies go to
            // the IOException handler. Only the other non-200 codes reach the HttpException branch
            // below.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : " + conn.getResponseCode());    
            final StringBuilder bodyBuilder = new StringBuilder();  
            String line;
            // The body is collected only for the debug log, and readLine drops its line breaks.
            while ((line = reader.readLine()) != null) {  
                bodyBuilder.append(line);  
            }  
            
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            } else {
                Logger.debug(DeviceHttpClient.TAG, "Http body : " + bodyBuilder.toString());
                // Success reports the settings that were sent, not anything parsed from the reply.
                EventDispatcher.getInstance().notifyMediaSettings(serialNo, defence);
            }
        } catch (ConnectTimeoutException e) {
            EventDispatcher.getInstance().notifyMediaSettingsTagged(serialNo, defence, service.context.getString(R.string.set_ipc_defence_failure));
        } catch (HttpException e) {
            EventDispatcher.getInstance().notifyMediaSettingsTagged(serialNo, defence, service.context.getString(R.string.set_ipc_defence_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifyMediaSettingsTagged(serialNo, defence, service.context.getString(R.string.set_ipc_defence_failure));
        } catch (IOException e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifyMediaSettingsTagged(serialNo, defence, service.context.getString(R.string.set_ipc_defence_failure));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifyMediaSettingsTagged(serialNo, defence, service.context.getString(R.string.set_ipc_defence_failure));
        } finally{
            // Runs after success and after each caught failure. conn and reader are still null if
            // URL parsing or connection setup failed before they were assigned.
            service.closeQuietly(conn, reader);
        }
    }
    

}
