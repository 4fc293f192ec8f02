/*
 * Asks a gateway which role the logged-in XMPP user holds on it, by sending an HTTP GET and
 * reading the role from the LOCATION response header. A 200 response may carry Admin or User and a
 * 302 response may carry BeAdmin or BeUser; the role is sent to deviceManager.notifyUserRole keyed
 * by userId. Any other status, a missing or unknown header, or any exception ends in the same
 * get_auth_failure message. Without an XMPP login no request is made.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class GwAuthTask implements Runnable {
	
	final String gwId;
	final String userId;
	final GatewayManager manager;

	GwAuthTask(GatewayManager manager, String gwId, String userId) {
		this.manager = manager;
		this.gwId = gwId;
		this.userId = userId;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		String userName = XmppManager.getInstance(manager.context).getXmppUsername();
		// Returns before the try block, so there is nothing to close on this path.
		if (null == userName || "".equals(userName)) {
			manager.deviceManager.notifyErrorEvent(manager.context.getString(R.string.login_fialure_please_retry));
			return;
		}
		String xmppDomain = manager.preferences.getString("XMPP_SERVICE_NAME", "");
		userName += "@" + xmppDomain;

		BufferedReader br = null;

		try {
			// gwId serves as the base URL. For example, gwId "G" and user "u1@d" give
			// "G?nid=u1@d&type=auth".
			String gwLocation = gwId + "?nid=" + userName + "&type=auth";
			Logger.debug(GatewayManager.TAG, "GW location: " + gwLocation);
			
			conn = (HttpURLConnection) new URL(gwLocation).openConnection();
			conn.setDoInput(true);
			// Redirects are turned off so that a 302 reaches the code below with its LOCATION
			// header intact instead of being followed.
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestProperty("User-Agent", "NexhomeClient/" + manager.getVersionName() + " (Android "
					+ manager.getOsVersion() + ")");
			conn.setRequestProperty("Connection", "Close");
			conn.setUseCaches(false);
			
			conn.connect();
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + conn.getResponseCode());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// the user role is returned in the LOCATION header
				String location = conn.getHeaderField("LOCATION");
				Logger.debug(GatewayManager.TAG, "GW location: " + location);
				if (null == location) {
					throw new HttpException();
				}

				// The header is trimmed and then matched against GwUserRole names, ignoring case.
				location = location.trim();
				if (GwUserRole.Admin.toString().equalsIgnoreCase(location)) {
					manager.deviceManager.notifyUserRole(userId, GwUserRole.Admin);					
				} else if (GwUserRole.User.toString().equalsIgnoreCase(location)) {
					manager.deviceManager.notifyUserRole(userId, GwUserRole.User);
				} else {
					throw new HttpException();
				}
				return;
			}
			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				// the user role is returned in the LOCATION header
				String location = conn.getHeaderField("LOCATION");
				Logger.debug(GatewayManager.TAG, "GW location: " + location);
				if (null == location) {
					throw new HttpException();
				}

				location = location.trim();
				if (GwUserRole.BeAdmin.toString().equalsIgnoreCase(location)) {
					manager.deviceManager.notifyUserRole(userId, GwUserRole.BeAdmin);					
				} else if (GwUserRole.BeUser.toString().equalsIgnoreCase(location)) {
					manager.deviceManager.notifyUserRole(userId, GwUserRole.BeUser);					
				} else {
					throw new HttpException();
				}
				return;
			}
			
			// Any status other than 200 or 302 is treated as an authentication failure.
			throw new HttpException();
		} catch (ConnectTimeoutException e) {
			manager.deviceManager.notifyErrorEvent(manager.context.getString(R.string.get_auth_failure));
		} catch (HttpException e) {
			manager.deviceManager.notifyErrorEvent(manager.context.getString(R.string.get_auth_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			manager.deviceManager.notifyErrorEvent(manager.context.getString(R.string.get_auth_failure));
		} catch (IOException e) {
			e.printStackTrace();			
			manager.deviceManager.notifyErrorEvent(manager.context.getString(R.string.get_auth_failure));
		} catch (Exception e) {
			e.printStackTrace();
			manager.deviceManager.notifyErrorEvent(manager.context.getString(R.string.get_auth_failure));
        } finally {
        	// Also runs after the early returns inside the try block, so the reader and connection
        	// are released on success as well.
        	manager.closeQuietly(conn, br);
        }
	}
}
