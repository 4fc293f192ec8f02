/*
 * Sets a gateway's Wi-Fi channel over HTTP and reports the result to the owner's deviceManager,
 * using one of two callback pairs chosen by optimize. run first reads the current SSID from
 * WifiHelper, then sends a GET with table=_gwWlConf, type=set, Encode and the channel, and
 * requires status 200. On success it reports that SSID if there is one, then calls
 * onChannelOptimized or onChannelSet. On failure it calls onChannelOptimizeFailed or
 * onChannelSetFailed with the matching message, while a missing username goes to onLoginFailed.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.CodeType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 设置信道任务类
 */
class SetChannelTask implements Runnable{

    final GatewayManager owner;

    final String deviceId;

    /**
     * Sent as a decimal number, so 6 becomes &Channel=6; no range check is made here.
     */
    final int channel;

    final String gatewayUrl;

    /**
     * Only selects which success and failure callbacks fire; the request is the same either way.
     */
    final boolean optimize;

    /**
     * 创建任务
     * @param aGatewayManager 网关管理者
     * @param aDeviceId 设备ID
     * @param aChannel 信道号
     * @param url 网关访问路径
     * @param optimize 是否因优化而调整信道  true：是，false：否
     */
    SetChannelTask(GatewayManager aGatewayManager, String aDeviceId, int aChannel, String url, boolean optimize) {
        this.owner = aGatewayManager;
        this.deviceId = aDeviceId;
        this.channel = aChannel;
        this.gatewayUrl = url;
        this.optimize = optimize;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        // Read once before the request and used only on success; if it is null, the SSID refresh
        // is skipped.
        String currrentSsid = WifiHelper.getInstance(this.owner.context).getCurrentSsid();
        String nid = XmppManager.getInstance(this.owner.context).getXmppUsername();
        if(nid == null || "".equals(nid)){
            // Login failure goes to onLoginFailed rather than to the channel failure callbacks;
            // this return happens before the try block, so no cleanup runs.
            this.owner.deviceManager.onLoginFailed(this.deviceId, this.owner.context.getString(R.string.login_fialure_please_retry));
            return;
        }
        nid = nid + "@" + owner.preferences.getString("XMPP_SERVICE_NAME","");
        StringBuilder nw = new StringBuilder();
        nw.append("?nid="+ nid)
                .append("&table=_gwWlConf")
                .append("&type=set")
                .append("&Encode="+ CodeType.encode.getValue())
                .append("&Channel="+ channel);
        try {
            String url = this.gatewayUrl + nw.toString();
            Logger.debug(GatewayManager.TAG, "GW location: " + url);

            //连接网关
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("User-Agent", "AcmeClient/" + this.owner.getVersionName()  + " (Android " + this.owner.getOsVersion() + ")");
            connection.setRequestProperty("Connection", "Close");
            connection.setUseCaches(false);
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + connection.getResponseCode());

            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException();
            }

            // The SSID refresh comes before the channel callback, so listeners get the SSID first.
            if(currrentSsid != null){
                //通知UI刷新SSID
                this.owner.deviceManager.onSsidRefreshed(this.deviceId, currrentSsid);
            }
            if(optimize){

                //设置成功,刷新UI
                this.owner.deviceManager.onChannelOptimized(this.deviceId, channel);
            }else{
                //设置成功,刷新UI
                this.owner.deviceManager.onChannelSet(this.deviceId, this.channel);
            }

        } catch (ConnectTimeoutException e) {
            // The optimize flag chooses both the callback and the message:
            // optimization_channel_failure for onChannelOptimizeFailed, set_dev_channel_failure
            // for onChannelSetFailed.
            if(optimize){
                //通知用户设置失败
                this.owner.deviceManager.onChannelOptimizeFailed(this.deviceId, channel, this.owner.context.getString(R.string.optimization_channel_failure));
            }else{
                //通知用户设置失败
                this.owner.deviceManager.onChannelSetFailed(this.deviceId, this.channel, this.owner.context.getString(R.string.set_dev_channel_failure));
            }
        } catch (HttpException e) {
            if(optimize){
                //通知用户设置失败
                this.owner.deviceManager.onChannelOptimizeFailed(this.deviceId, channel, this.owner.context.getString(R.string.optimization_channel_failure));
            }else{
                //通知用户设置失败
                this.owner.deviceManager.onChannelSetFailed(this.deviceId, this.channel, this.owner.context.getString(R.string.set_dev_channel_failure));
            }
        } catch (IOException e) {
            // There is no separate MalformedURLException branch; as a subclass of IOException it
            // is handled here.
            e.printStackTrace();
            if(optimize){
                //通知用户设置失败
                this.owner.deviceManager.onChannelOptimizeFailed(this.deviceId, channel, this.owner.context.getString(R.string.optimization_channel_failure));
            }else{
                //通知用户设置失败
                this.owner.deviceManager.onChannelSetFailed(this.deviceId, this.channel, this.owner.context.getString(R.string.set_dev_channel_failure));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(optimize){
                //通知用户设置失败
                this.owner.deviceManager.onChannelOptimizeFailed(this.deviceId, channel, this.owner.context.getString(R.string.optimization_channel_failure));
            }else{
                //通知用户设置失败
                this.owner.deviceManager.onChannelSetFailed(this.deviceId, this.channel, this.owner.context.getString(R.string.set_dev_channel_failure));
            }
        } finally{
            // Runs after success and after every caught failure, with connection or reader
            // possibly still null.
            this.owner.closeQuietly(connection, reader);
        }
    }

}
