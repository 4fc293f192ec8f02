/*
 * Fetches a gateway's _gwDevinf table over HTTP GET and turns it into a DeviceRecord for
 * listeners. It needs a logged-in XMPP user and builds the query from that user and the stored
 * service name. It then checks the status, the content type and the presence of _gwDevinf, and
 * copies each known key, URL-decoded, into the record before publishing it with notifyModel. Any
 * failure instead sends the get_gw_baseinfo_failure text through notifyValueChanged for gwId.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.service.callback.EventDispatcher5;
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

class QueryGatewayInfoTask implements Runnable {
	private final GatewayManager owner;
	private final String gwId, baseUrl;
	
	QueryGatewayInfoTask(GatewayManager owner, String gwId, String url) {
		this.owner = owner;
		this.gwId = gwId;
		this.baseUrl = url;
	}

	@Override
	public void run() {
		String xmppLoginName = XmppManager.getInstance(owner.context).getXmppUsername();
		String message = null;
		// Without an XMPP username no nid can be built, so failure is reported before any network
		// work.
		if (xmppLoginName == null || "".equals(xmppLoginName)) {
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
			return;
		}
				
		// An unset service name leaves nid as "user@" with nothing after the @.
		String serviceName = owner.preferences.getString("XMPP_SERVICE_NAME", "");
    	String nid = xmppLoginName + "@" + serviceName;
    	StringBuilder urlStr = new StringBuilder();
    	urlStr.append("?nid=" + nid);
    	urlStr.append("&table=_gwDevinf");
    	urlStr.append("&type=get");
    	String location = baseUrl + urlStr.toString();
    	
    	HttpURLConnection connection = null;
		BufferedReader mBufferedReader = null;
		try {
			Logger.debug(GatewayManager.TAG,  "GW location: " + location);
			URL url = new URL(location);
	    	connection = (HttpURLConnection) url.openConnection();
	    	connection.setDoInput(true);
	        connection.setRequestMethod("GET");
	        // Both timeouts are 10000 ms, i.e. 10 seconds each for connecting and for reading.
	        connection.setReadTimeout(10000);
	        connection.setConnectTimeout(10000);
	        connection.setRequestProperty("User-Agent",
			        "NexhomeClient/" + owner.getVersionName() + " (Android " + owner.getOsVersion() + ")");
	        // Asks the server to close the socket after this single request instead of keeping it
	        // alive.
	        connection.setRequestProperty("Connection", "Close");
	        connection.setUseCaches(false);
	        // Start the query
	        connection.connect();
	        mBufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	        Logger.debug(GatewayManager.TAG,  "Http ResponseCode : " + connection.getResponseCode());
	        // Any status other than 200 becomes an HttpException and is reported like every other
	        // failure.
	        if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	        	
	        	throw new HttpException();
	        }
	        
	        String contentType = connection.getHeaderField("Content-Type");
			Logger.debug( GatewayManager.TAG,"Http Content-Type :" + contentType);
			// Only a Content-Type containing application/json passes; if the header is absent,
			// trim throws and the generic catch sends the same failure message.
			if(!contentType.trim().contains("application/json")) {
				throw new HttpException();
			}
			
			// content from http response
			String line;
			StringBuilder httpString = new StringBuilder();
			// readLine drops line breaks, so the body is joined into one line before parsing.
			while((line = mBufferedReader.readLine()) != null) {
				httpString.append(line);
			}
			
			String httpStr = httpString.toString();
			Logger.debug( GatewayManager.TAG,"http body : " + httpStr);
			JSONObject jsonObject = new JSONObject(httpStr);
			// Valid JSON without the _gwDevinf object is still treated as a failed request.
			if(!jsonObject.has("_gwDevinf")) {
				throw new HttpException();
			}
			      	
        	// 分析返回的结果
        	jsonObject = jsonObject.getJSONObject("_gwDevinf");
            DeviceRecord record = new DeviceRecord();
            // The record's name carries the gateway id so listeners can match the record to its
            // gateway.
            record.setName(gwId);
            // Every key is optional; an absent key leaves its record field at its default.
            if(jsonObject.has(GwInfoKey.gwSoftwareVersion.getValue())) {
            	
            	String swVersion = URLDecoder.decode(
            			jsonObject.getString(GwInfoKey.gwSoftwareVersion.getValue()),
            			"UTF-8");
            	// Setter names differ from the data they get: software version goes to room, new
            	// version to firmware, description to uuid, device type to model, uptime to
            	// location, the two traffic values to create and update time, the new-version flag
            	// to version, type to status, capability to remark, WAN IP to ip and the ext IP
            	// key to mac.
            	record.setRoom(Version.extractVersion(swVersion));
            }
            if(jsonObject.has(GwInfoKey.gwNewVersion.getValue())) { // 是否有新版本
            	
            	String newVersion = URLDecoder.decode(
            			jsonObject.getString(GwInfoKey.gwNewVersion.getValue()),
            			"UTF-8");
            	record.setFirmware(Version.extractVersion(newVersion));
            }
            if(jsonObject.has(GwInfoKey.gwNewdescription.getValue())) {
            	
            	String description = URLDecoder.decode(
            			jsonObject.getString(GwInfoKey.gwNewdescription.getValue()),
            			"UTF-8");
            	record.setUuid(description);
            }
            if(jsonObject.has(GwInfoKey.gwDeviceType.getValue())) { // 设备类型
            	
            	String deviceType = URLDecoder.decode(
            			jsonObject.getString(GwInfoKey.gwDeviceType.getValue()),
            			"UTF-8");
            	record.setModel(deviceType);
            }
            if(jsonObject.has(GwInfoKey.gwUptime.getValue())) { // 网关启动时间
            	
            	String startTime = URLDecoder.decode(
            			jsonObject.getString(GwInfoKey.gwUptime.getValue()),
            			"UTF-8");
            	record.setLocation(startTime);
            }
            if(jsonObject.has(GwInfoKey.gwPortal.getValue())) {
            	
            	String isBind = URLDecoder.decode(
            			jsonObject.getString(GwInfoKey.gwPortal.getValue()),
            			"UTF-8");
            	// The type is set only when the portal value equals the on or off value exactly;
            	// anything else leaves it unset.
            	if(isBind != null && isBind.equals(AttentionMode.on.getValue())) {
            		record.setType(AttentionMode.on);
            	} else if(isBind != null && isBind.equals(AttentionMode.off.getValue())) {
            		record.setType(AttentionMode.off);
            	}
            }
            if(jsonObject.has(GwInfoKey.gwFlow.getValue())) {
            	// Numeric fields are parsed in their own try, so a non-numeric value skips only
            	// that field and the rest of the record is still sent.
            	try {
            		
            		String createTime = URLDecoder.decode(
            				jsonObject.getString(GwInfoKey.gwFlow.getValue()),
            				"UTF-8");
            		record.setCreateTime(Long.valueOf(createTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            if(jsonObject.has(GwInfoKey.gwFlowDown.getValue())) {
            	try {
            		
            		String updateTime = URLDecoder.decode(
            				jsonObject.getString(GwInfoKey.gwFlowDown.getValue()),
            				"UTF-8");
					record.setUpdateTime(Long.valueOf(updateTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            if(jsonObject.has(GwInfoKey.gwHasNewVersion.getValue())) {
            	try {
            		
            		String hasNewVersion = URLDecoder.decode(
            				jsonObject.getString(GwInfoKey.gwHasNewVersion.getValue()),
            				"UTF-8");
					record.setVersion(Integer.valueOf(hasNewVersion));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            if(jsonObject.has(GwInfoKey.gwType.getValue())) {
            	
            	// This value is neither decoded nor guarded: a non-numeric type throws
            	// NumberFormatException into the outer generic catch, so no record is sent and
            	// failure is reported.
            	String type = jsonObject.getString(GwInfoKey.gwType.getValue());
            	record.setStatus(Integer.valueOf(type));
            }
            // 综合能力描述
            if(jsonObject.has(GwInfoKey.gwCapability.getValue())) {
	            	try {
	            		
	            		String capability = URLDecoder.decode(
			            			jsonObject.getString(GwInfoKey.gwCapability.getValue()),
			            			"UTF-8");
	            		record.setRemark(capability);
	            	} catch (Exception e) {
						e.printStackTrace();
					}
            }
            
            if(jsonObject.has(GwConfigKey.gwWanIPAddr.getValue())) { // IP地址
            	
            	String ipAddress = URLDecoder.decode(
            			jsonObject.getString(GwConfigKey.gwWanIPAddr.getValue()),
            			"UTF-8");
            	record.setIp(ipAddress);
            }
            
            if(jsonObject.has(GwConfigKey.gwExtIp.getValue())) {
            	String mac = URLDecoder.decode(
            			jsonObject.getString(GwConfigKey.gwExtIp.getValue()),
            			"UTF-8");
            	record.setMac(mac);
            }
            
            // Reached only after every key has been read, so publishing the record marks the
            // request as successful.
            EventDispatcher5.getInstance().notifyModel(record);
		} catch (ConnectTimeoutException e) {
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
			return;
		} catch (HttpException e) {
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
		} catch (Exception e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.get_gw_baseinfo_failure);
			EventDispatcher5.getInstance().notifyValueChanged(gwId, message);
		} finally {
			// Runs even after the returns in the catch blocks, since finally executes before the
			// method exits.
			owner.closeQuietly(connection, mBufferedReader);
		}
	}
	
}
