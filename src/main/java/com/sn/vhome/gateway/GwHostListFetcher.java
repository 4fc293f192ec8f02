/*
 * Fetches the gateway's host table with a GET (table=_gwHstT, type=get), turns each JSON entry
 * into a HostInfo and hands the list to notifyHosts for the gateway MAC. The same response may
 * carry _gwDevinf, whose Portal flag is then reported as attention mode on or off. Without an XMPP
 * username nothing is sent and a login error is shown through owner.deviceManager. Request,
 * content-type, JSON and I/O failures are reported through notifyValuePairEvent with a failure
 * string, and the connection is closed in finally.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关请求线程
 * 
 */
class GwHostListFetcher implements Runnable {

	/**
	 * 服务器地址
	 */
	private final String baseUrl;


	/**
	 * 网关
	 */
	private final String mac;

	private final GatewayManager owner;

	/**
	 * 构造函数
	 */
	GwHostListFetcher(GatewayManager owner, String baseUrl,String mac) {
		this.owner = owner;
		this.baseUrl = baseUrl;
		this.mac = mac;
	}

	@Override
	public void run() {


		// Only the request is skipped when there is no username; the error goes to the device
		// manager, not to an event listener.
		String nid = XmppManager.getInstance(owner.context).getXmppUsername();
		if (null == nid || "".equals(nid)) {
			owner.deviceManager.showError(owner.context.getString(R.string.login_fialure_please_retry));
			return;
		}
		// Same user@service form as the setters, so all three requests identify the account the
		// same way.
		nid += ("@" + owner.preferences.getString("XMPP_SERVICE_NAME", ""));

		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid);
		sb.append("&table=_gwHstT");
		sb.append("&type=get");

		String locationUrl = baseUrl + sb.toString();

		HttpURLConnection conn = null;
		BufferedReader reader = null;

		try {
			Logger.debug(GatewayManager.TAG,"GW location: "+locationUrl);
			URL location = new URL(locationUrl);
			conn = (HttpURLConnection) location.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);

			conn.setRequestProperty("User-Agent", "NexhomeClient" + "/" + owner.getVersionName()
					+ " (Android " + owner.getOsVersion() + ")");
			conn.setRequestProperty("Connection", "Close");
			conn.setUseCaches(false);

			conn.connect();

			// Error statuses of 400 and up make getInputStream throw IOException, which reaches
			// the IOException branch.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			Logger.debug(GatewayManager.TAG,"Http ResponseCode : "+conn.getResponseCode());
			if(conn.getResponseCode() == 200){
				String contentType = conn.getHeaderField("Content-Type");
				Logger.debug(GatewayManager.TAG,"Http Content-Type :"+contentType);
				// A substring test, so "application/json; charset=utf-8" passes; a missing header
				// yields null and the resulting NullPointerException is caught by the general
				// Exception branch.
				if(!contentType.trim().contains("application/json")){
					throw new HttpException();
				}
			}else{
				throw new HttpException();
			}

			String line ;
			StringBuilder sb_body = new StringBuilder();
			// Lines are joined without separators, which leaves JSON unchanged because line breaks
			// there are only whitespace.
			while((line = reader.readLine())!=null){
				sb_body.append(line);
			}

			JSONObject body = new JSONObject(sb_body.toString());
			Logger.debug(GatewayManager.TAG,"http body : "+body);
			// a response without the host table counts as a failed request
			if(!body.has("_gwHstT")){
				throw new HttpException();
			}
			List<HostInfo> hostInfos = new ArrayList<HostInfo>();
			// The table value is taken as a string and parsed again as an array; an empty array
			// leads to notifyHosts with an empty list.
			JSONArray hosts = new JSONArray(body.getString("_gwHstT"));

			for(int i=0; i<hosts.length(); i++){
				JSONObject host = hosts.getJSONObject(i);
				HostInfo info = new HostInfo();
				// Only keys named in HostKey are copied, so unknown fields are dropped; the
				// nickname is URL-decoded to undo the URLEncoder step used when it is set.
				for(HostKey key : HostKey.values()){
					if(host.has(key.getValue())){
						if(key == HostKey.hostNick)
							info.putAttribute(key.getValue(),URLDecoder.decode(host.getString(key.getValue()),"UTF-8"));
						else
							info.putAttribute(key.getValue(), host.getString(key.getValue()));
					}
				}
				// Every array element yields a HostInfo, even one with none of the known keys,
				// which then has no attributes.
				hostInfos.add(info);
			}

			// The host list is delivered before the portal state is parsed, so a later JSON error
			// in _gwDevinf also fires notifyValuePairEvent after the list was loaded.
			EventDispatcher5.getInstance().notifyHosts(mac, hostInfos);

			// Missing _gwDevinf or Portal sends no attention-mode event; "1" maps to on, "0" to
			// off, and any other value is only logged.
			if(body.has("_gwDevinf")){
				JSONObject devInfo = new JSONObject(body.getString("_gwDevinf"));
				if(devInfo.has("Portal")){
					String portal=devInfo.getString("Portal");
					if(portal!=null&&portal.equals("1")){
						EventDispatcher5.getInstance().notifyAttentionMode(mac, AttentionMode.on);
					}else if(portal!=null&&portal.equals("0")){
						EventDispatcher5.getInstance().notifyAttentionMode(mac,AttentionMode.off);
					}else{
						Logger.warn("GetGWHostList", "portal is unknow! portal = " + portal);
					}
				}
			}

			// Returning here skips the failure events, and finally still closes the connection.
			return;

		}
		catch (ConnectTimeoutException ce) {
			EventDispatcher5.getInstance().notifyValuePairEvent(mac, owner.context.getString(R.string.get_gw_devices_failure));
		}
		catch(HttpException e){
			EventDispatcher5.getInstance().notifyValuePairEvent(mac, owner.context.getString(R.string.get_gw_devices_failure));
		}catch (JSONException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyValuePairEvent(mac, owner.context.getString(R.string.get_gw_devices_failure));
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyValuePairEvent(mac, owner.context.getString(R.string.get_gw_devices_failure));
		}
		catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyValuePairEvent(mac, owner.context.getString(R.string.get_gw_devices_failure));
		}
		catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyValuePairEvent(mac, owner.context.getString(R.string.get_gw_devices_failure));
		}
		finally {

			// Reached on success and on every caught failure, so the reader and connection are
			// released either way.
			owner.closeQuietly(conn, reader);

		}

	}

}
