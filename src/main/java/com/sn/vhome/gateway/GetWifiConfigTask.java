/*
 * Reads a gateway's Wi-Fi settings and channel over HTTP and passes them to the owner's
 * deviceManager. run sends a GET with table=_gwWlConf and type=get, and adds Encode depending on
 * the firmware version. It then requires status 200, a JSON Content-Type and a _gwWlConf object in
 * the body. SSID, key, broadcast and wireless flags go to onWifiConfigReceived, followed by
 * onChannelReceived or onChannelReceiveFailed depending on whether a channel was parsed. A failure
 * after the request starts reports both onWifiConfigFailed and onChannelReceiveFailed, while a
 * missing username reports only onWifiConfigFailed.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.CodeType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取网关WIFI配置
 */
class GetWifiConfigTask implements Runnable{

    final GatewayManager owner;

    final String deviceId;

    final String firmwareVersion;

    final String gatewayUrl;

    GetWifiConfigTask(GatewayManager aGatewayManager, String aDeviceId, String aFirmwareVersion, String gatewayUrl) {
        this.owner = aGatewayManager;
        this.deviceId = aDeviceId;
        this.firmwareVersion = aFirmwareVersion;
        this.gatewayUrl = gatewayUrl;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String nid = XmppManager.getInstance(this.owner.context).getXmppUsername();
        // Reports failure with the login retry text and sends no channel callback; it returns
        // before the try block, so no cleanup runs.
        if(nid == null || "".equals(nid)){
            //提示用户失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.login_fialure_please_retry));
            return;
        }
        nid = nid + "@" + owner.preferences.getString("XMPP_SERVICE_NAME","");
        StringBuilder nw = new StringBuilder();
        nw.append("?nid="+ nid)
                .append("&table=_gwWlConf")
                .append("&type=get");

        boolean isEncode = true;
        Version tempVersion = new Version("2.4.2.9");
        if(!tempVersion.isNewerThanString(this.firmwareVersion)){
            isEncode = true;
            nw.append("&Encode="+ CodeType.encode.getValue());
        }else{
            isEncode = false;
        }

        String url = this.gatewayUrl + nw.toString();
        try {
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

            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            }
            String contentType = connection.getHeaderField("Content-Type");
            Logger.debug(GatewayManager.TAG, "Http Content-Type :" + contentType);
            // If the reply has no Content-Type header, contentType is null here; the resulting
            // NullPointerException lands in the generic Exception branch, which reports both
            // failures.
            if(!contentType.trim().contains("application/json")){
                //不是json返回值
                throw new HttpException();
            }
            String reply = null;
            // readLine strips line breaks as the lines are joined; JSON treats breaks between
            // tokens only as whitespace, so parsing is unaffected.
            while((reply = reader.readLine()) != null){
                jsonStr.append(reply);
            }
            // A body that is not a JSON object throws JSONException, which goes to the JSON branch
            // and reports both failures.
            JSONObject json = new JSONObject(jsonStr.toString());
            // the body carries the Wi-Fi key, so only its length is logged
            Logger.debug(GatewayManager.TAG, "Http body length : " + jsonStr.length());

            if(!json.has("_gwWlConf")){
                //没有返回WIFI配置
                throw new HttpException();
            }

            // getJSONObject throws JSONException if _gwWlConf is present but is not an object,
            // which also ends in both failure callbacks.
            JSONObject array = json.getJSONObject("_gwWlConf");
            // Fields missing from the reply keep these defaults: a null SSID and key, broadcast
            // and wireless on, and channel -1.
            String ssid = null;
            String password = null;
            boolean broadcast = true;
            boolean wirelessOn = true;
            int channel = -1;
            if(isEncode){
                if(array != null && array.has("Ssid")){
                    // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                    // malformed percent escape; that exception reaches the generic Exception
                    // branch.
                    ssid = URLDecoder.decode(array.getString("Ssid"), "UTF-8");
                }
                if(array != null && array.has("Key")){
                    password = URLDecoder.decode(array.getString("Key"), "UTF-8");
                }
            }else{
                if(array != null && array.has("Ssid")){
                    ssid = array.getString("Ssid");
                }
                if(array != null && array.has("Key")){
                    password = array.getString("Key");
                }
            }
            if(array != null && array.has("Broadcast")){
                // Broadcast is off only on an exact match with OnOffState.disabled's value; any
                // other string leaves it on.
                broadcast = !array.getString("Broadcast").equals(OnOffState.disabled.getValue());
            }
            if(array != null && array.has("Wenable")){
                // Wenable is compared against ReverseOnOffState.disabled, not OnOffState; wireless
                // counts as off only on an exact match.
                wirelessOn = !array.getString("Wenable").equals(ReverseOnOffState.disabled.getValue());
            }
            if(array != null && array.has("Channel")){
                // A Channel that is not an integer is logged and ignored, so it stays -1. The
                // Wi-Fi config is still reported as received, and the channel failure callback
                // fires.
                try{
                    channel = array.getInt("Channel");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            //获取成功
            this.owner.deviceManager.onWifiConfigReceived(this.deviceId, ssid, password, broadcast, wirelessOn);
            // -1 marks that no channel was obtained; a gateway that actually reports -1 is handled
            // the same way.
            if(channel != -1){

                //获取成功,刷新UI
                this.owner.deviceManager.onChannelReceived(null, this.deviceId, channel);
            }else{

                //通知用户获取当前信道号失败
                this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
            }

        } catch (ConnectTimeoutException e) {

            //通知用户获取失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.get_wifi_conf_failure));
            //通知用户获取当前信道号失败
            this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
        } catch (HttpException e) {
            //通知用户获取失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.get_wifi_conf_failure));

            //通知用户获取当前信道号失败
            this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
        } catch (JSONException e) {
            // Each failure branch reports the Wi-Fi failure first and then the channel failure,
            // passing null as the first channel argument, as the success path does.
            e.printStackTrace();

            //通知用户获取失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.get_wifi_conf_failure));

            //通知用户获取当前信道号失败
            this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
        } catch (MalformedURLException e) {
            e.printStackTrace();

            //通知用户获取失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.get_wifi_conf_failure));

            //通知用户获取当前信道号失败
            this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
        } catch (IOException e) {
            e.printStackTrace();

            //通知用户获取失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.get_wifi_conf_failure));

            //通知用户获取当前信道号失败
            this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
        } catch (Exception e) {
            e.printStackTrace();

            //通知用户获取失败
            this.owner.deviceManager.onWifiConfigFailed(this.deviceId, this.owner.context.getString(R.string.get_wifi_conf_failure));

            //通知用户获取当前信道号失败
            this.owner.deviceManager.onChannelReceiveFailed(null, this.deviceId, this.owner.context.getString(R.string.get_dev_channel_failure));
        } finally{
            // Runs after success and after every caught failure; connection or reader may still be
            // null if the error came before they were assigned.
            this.owner.closeQuietly(connection, reader);
        }
    }

}
