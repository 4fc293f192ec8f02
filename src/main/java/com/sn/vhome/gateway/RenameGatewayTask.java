/*
 * Renames a gateway by sending a GET that sets the gwName field of its _gwDevinf table, using the
 * same nid query scheme as the info query. A 200 response sends notifyIdChanged with gwId and the
 * new name. A missing XMPP login or any error sends the set_gw_rename_failure text through
 * notifyPasswordChanged instead. The connection and reader are closed in finally once the request
 * block is entered.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

class RenameGatewayTask implements Runnable {
	private final GatewayManager owner;
	private final String gwId, newName, baseUrl;
	
	RenameGatewayTask(GatewayManager owner, String gwId, String newName, String url) {
		this.owner = owner;
		this.gwId = gwId;
		this.newName = newName;
		this.baseUrl = url;
	}

	@Override
	public void run() {
		String message = null;
		HttpURLConnection connection = null;
		BufferedReader mBufferedReader = null;
		
		String xmppLoginName = XmppManager.getInstance(owner.context).getXmppUsername();
		// No username means no nid can be built, so the rename fails before anything is sent.
		if (xmppLoginName == null || "".equals(xmppLoginName)) {
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
			return;
		}
		
		String serviceName = owner.preferences.getString("XMPP_SERVICE_NAME", "");
		String nid = xmppLoginName + "@" + serviceName;
		StringBuilder urlStr = new StringBuilder();
    	urlStr.append("?nid=" + nid);
		urlStr.append("&table=_gwDevinf");
		urlStr.append("&type=set");
		try {
			// URLEncoder turns spaces into "+" and reserved characters into %XX escapes, so
			// "Living Room" becomes "Living+Room", appended after the type=set parameter under the
			// gwName key.
			urlStr.append("&" + GwInfoKey.gwName.getValue() + "=" + URLEncoder.encode(newName, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
		}
				
	    String location = baseUrl + urlStr.toString();
	    
	    try {
	    	
	    	Logger.debug(GatewayManager.TAG, "GW location: " + location);
			URL url = new URL(location);
	    	connection = (HttpURLConnection) url.openConnection();
	    	connection.setDoInput(true);
	        connection.setRequestMethod("GET");
	        connection.setReadTimeout(10000);
	        connection.setConnectTimeout(10000);
	        connection.setRequestProperty("User-Agent",
			        "NexhomeClient/" + owner.getVersionName() + " (Android " + owner.getOsVersion() + ")");
	        connection.setRequestProperty("Connection", "Close");
	        connection.setUseCaches(false);
	        // Start the query
	        connection.connect();
	        // The body is opened but not read; only the status code decides the outcome.
	        mBufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	        Logger.debug(GatewayManager.TAG,  "Http ResponseCode : " + connection.getResponseCode());
	        // Anything other than 200 becomes an HttpException and is reported as a rename
	        // failure.
	        if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	        	
	        	throw new HttpException();
	        }
	        
	        // Success reports the new name as given, before URL encoding.
	        EventDispatcher5.getInstance().notifyIdChanged(gwId, newName);
		} catch (ConnectTimeoutException e) {
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
		} catch (HttpException e) {
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
		} catch (IOException e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
		} catch (Exception e) {
			e.printStackTrace();
			message = owner.context.getString(R.string.set_gw_rename_failure);
			EventDispatcher5.getInstance().notifyPasswordChanged(gwId, message);
		} finally {
			owner.closeQuietly(connection, mBufferedReader);
		}
	}
	
}
